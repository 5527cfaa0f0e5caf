/*
 * Shows a modal bottom sheet for sharing to one or more conversations. `shareTargets` turns an
 * `EngineState` into `ForwardTarget` rows. `SharePicker` filters those rows through `SearchField`,
 * toggles them with `ShareRow`, and confirms through `SelectionBar`, which passes the chosen
 * conversation ids to `onShare`. The selection is a saveable list of ids. Each composition wraps
 * it in a `ShareSelection` and writes the ids returned by its methods back into state. When `busy`
 * or `disabledHint` is set, an overlay covers the roster, and while busy the sheet refuses to
 * hide.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vellabex.app.data.EngineState
import com.vellabex.app.ui.Avatar
import com.vellabex.app.ui.TruchiIcons
import com.vellabex.app.ui.clickableIf
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.i18n.L
import com.vellabex.core.session.ChatListText
import com.vellabex.core.session.PeerSettings
import com.vellabex.core.session.ShareSelection
import com.vellabex.core.session.ShareTargets

/** Rounded search input with a leading magnifier and a placeholder shown while the query is empty. */
@Composable
internal fun SearchField(
    query: String,
    enabled: Boolean,
    placeholder: String = L("share.search"),
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 6.dp),
    onQueryChange: (String) -> Unit,
) {
    // Modifier order matters here: the first padding sits outside the rounded grey pill as margin,
    // and the second sits inside the background, so the text and icon are inset within the pill.
    BasicTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = Modifier
            .fillMaxWidth()
            .padding(contentPadding)
            .clip(RoundedCornerShape(10.dp))
            .background(Truchi.colors.field)
            .padding(horizontal = 10.dp, vertical = 9.dp),
        enabled = enabled,
        textStyle = TextStyle(color = Truchi.colors.label, fontSize = 16.sp),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        singleLine = true,
        cursorBrush = SolidColor(Truchi.colors.accent),
        decorationBox = { field ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    TruchiIcons.search,
                    null,
                    modifier = Modifier.size(20.dp),
                    tint = Truchi.colors.secondaryLabel
                )
                Box(modifier = Modifier.weight(1f).padding(start = 6.dp)) {
                    // The placeholder and `field()` share one Box, so the placeholder sits exactly
                    // where typed text will appear. It vanishes on the first character because the
                    // check reads `query` directly. `field()` draws the editable text and cursor,
                    // and without it nothing typed would be visible.
                    if (query.isEmpty()) Text(
                        placeholder,
                        color = Truchi.colors.secondaryLabel.copy(alpha = 0.6f),
                        fontSize = 16.sp
                    )
                    field()
                }
            }
        }
    )
}

/** The selection's confirming action bar: summary + a round accent send button. */
@Composable
private fun SelectionBar(summary: String, enabled: Boolean, onSend: () -> Unit) {
    // The divider and row are emitted without their own container, so they stack inside whatever
    // Column the caller places them in, which here is the roster branch of `SharePicker`.
    HorizontalDivider(color = Truchi.colors.secondaryLabel.copy(alpha = 0.2f))
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 10.dp, end = 16.dp, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            summary,
            modifier = Modifier.weight(1f).padding(end = 12.dp),
            color = Truchi.colors.label,
            fontSize = 15.sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        val sendLabel = L("share.send")
        // The circle turns grey when `enabled` is false, and the same flag is handed to
        // `clickableIf`, so the colour and the tap handling always agree.
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .background(if (enabled) Truchi.colors.accent else Truchi.colors.secondaryLabel)
                .clickableIf(enabled, onSend)
                .semantics(mergeDescendants = false) {
                    contentDescription = sendLabel
                    role = Role.Button
                },
            contentAlignment = Alignment.Center
        ) {
            Icon(TruchiIcons.send, null, modifier = Modifier.size(22.dp), tint = Color.White)
        }
    }
}

/**
 * Bottom-sheet share picker: a multi-select roster with search, loading and empty states, and an
 * overlay that blocks the roster while a share is running or sharing is disabled.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SharePicker(
    notice: String?,
    targets: List<ForwardTarget>?,
    busy: ShareBusy?,
    disabledHint: String?,
    onShare: (List<String>) -> Unit,
    onRelease: () -> Unit,
    onDismiss: () -> Unit
) {
    // Turns the busy flag into a State that is refreshed on every recomposition, so lambdas
    // captured once by the sheet still read the current value.
    val busyState = rememberUpdatedState(busy != null)
    // The sheet may not be hidden while busy; the veto reads the updated state so it sees the
    // current value even though the sheet state object outlives a change of `busy`.
    val sheetState =
        rememberModalBottomSheetState(confirmValueChange = { to -> to != SheetValue.Hidden || !busyState.value })
    // Selection and query survive configuration changes; the selection is pruned against the
    // live roster below.
    var selected by rememberSaveable { mutableStateOf<List<String>>(emptyList()) }
    var query by rememberSaveable { mutableStateOf("") }
    // Rebuilt on every composition from the saved id list. `toggle` and `keepOnly` return a new
    // selection whose `ids` are assigned back to `selected`, and that assignment triggers the next
    // recomposition.
    val selection = ShareSelection(selected)
    // Gates search, row toggling and the send button. The Cancel text checks only `busy`, so
    // Cancel still works when sharing is merely disabled by `disabledHint`.
    val interactive = busy == null && disabledHint == null
    // Drop selections whose target left the roster so the count never advertises a recipient
    // we can't send to.
    LaunchedEffect(targets) {
        // A null roster means still loading, so pruning is skipped and a restored selection
        // survives until real targets arrive. The effect is keyed on `targets`, so it reruns
        // whenever a different roster list is passed in.
        if (targets != null) selected = selection.keepOnly(targets.map { it.conversationId }.toSet()).ids
    }
    // An empty `dragHandle` removes the default handle, so the header row is the top of the sheet.
    ModalBottomSheet(
        // Dismissal is ignored while a share is running.
        onDismissRequest = { if (!busyState.value) onDismiss() },
        sheetState = sheetState,
        containerColor = Truchi.colors.card,
        dragHandle = {},
    ) {
        Box(modifier = Modifier.fillMaxWidth().navigationBarsPadding().imePadding()) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
                    // Cancel stays outside the overlay, because the overlay begins 56dp down,
                    // below this header row. It only becomes untappable and grey while a share
                    // runs.
                    Text(
                        L("common.cancel"),
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .clip(RoundedCornerShape(12.dp))
                            .clickableIf(busy == null, onDismiss)
                            .padding(12.dp),
                        color = if (busy == null) Truchi.colors.accent else Truchi.colors.secondaryLabel,
                        fontSize = 17.sp,
                    )
                    Text(
                        L("share.sendTo"),
                        modifier = Modifier.align(Alignment.Center),
                        color = Truchi.colors.label,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
                // The optional notice appears between the header and the roster, clipped to two
                // lines.
                if (notice != null) {
                    Text(
                        notice,
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 6.dp),
                        color = Truchi.colors.secondaryLabel,
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center,
                        maxLines = 2
                    )
                }
                when {
                    // There are three roster states. A null list shows a spinner at least 160dp
                    // tall, an empty list shows the empty message with an "open app" action, and
                    // anything else shows the searchable list.
                    targets == null -> Box(
                        modifier = Modifier.fillMaxWidth().heightIn(min = 160.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(color = Truchi.colors.accent)
                    }

                    targets.isEmpty() -> Column(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 28.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            L("share.emptyRoster"),
                            color = Truchi.colors.secondaryLabel,
                            fontSize = 17.sp,
                            textAlign = TextAlign.Center
                        )
                        // This action is not gated by `busy` or `interactive`. It calls
                        // `onRelease` whenever it receives a tap.
                        Text(
                            L("share.openApp"),
                            modifier = Modifier
                                .clip(RoundedCornerShape(12.dp))
                                .clickable(onClick = onRelease)
                                .padding(12.dp),
                            color = Truchi.colors.accent,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }

                    else -> {
                        // Search is only shown when there is more than one target.
                        if (targets.size >= 2) {
                            // Below two targets the field is not shown, and the saved query is
                            // not applied to the roster.
                            SearchField(query = query, enabled = interactive) { query = it }
                        }
                        // Filtering only hides rows and never changes `selected`. A selected
                        // conversation hidden by the search still counts in the selection bar
                        // below.
                        val filtered = if (targets.size >= 2) ShareTargets.matching(targets, query) { it.title } else targets
                        // When the query matches nothing, this text replaces the list, but the
                        // selection bar still appears underneath if anything is selected.
                        if (filtered.isEmpty()) {
                            Text(
                                L("share.noMatches"),
                                modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 32.dp),
                                color = Truchi.colors.secondaryLabel,
                                fontSize = 15.sp,
                                textAlign = TextAlign.Center
                            )
                        } else {
                            // Bounded roster: with a short list it wraps its rows, with
                            // a long one it scrolls inside and leaves the action bar
                            // always reachable.
                            LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f, fill = false)) {
                                // Rows are keyed by `conversationId`, which `shareTargets` keeps
                                // unique. Tapping a row stores the toggled selection's ids as the
                                // new saved list.
                                items(filtered, key = { it.conversationId }) { t ->
                                    ShareRow(
                                        t = t,
                                        checked = selection.has(t.conversationId),
                                        enabled = interactive
                                    ) { selected = selection.toggle(t.conversationId).ids }
                                }
                            }
                        }
                        // A zero-size Box with 12dp bottom padding acts as a spacer.
                        if (selection.isEmpty) {
                            // Bottom spacing while no selection bar is shown.
                            Box(modifier = Modifier.padding(bottom = 12.dp))
                        } else {
                            // Names are looked up in the full roster, not the filtered one, so
                            // selections hidden by the search are still named. An id with no
                            // matching target is dropped by `mapNotNull`. This can happen for one
                            // composition before the pruning effect runs, since effects run after
                            // composition.
                            val names = selection.ids.mapNotNull { id ->
                                targets.firstOrNull { it.conversationId == id }?.title
                            }
                            // `onShare` receives the ids in selection order, including any
                            // currently filtered out of view.
                            SelectionBar(
                                summary = ShareTargets.selectionLabel(names),
                                enabled = interactive,
                                onSend = { onShare(selection.ids) }
                            )
                        }
                    }
                }
            }
            // Overlay shown while a share is running or sharing is disabled; it starts below the
            // header row and swallows taps so the roster underneath can't be used.
            if (busy != null || disabledHint != null) {
                // The interaction source is remembered so it stays the same object across
                // recompositions. With `indication = null` it backs a click that shows no ripple.
                val blocker = remember { MutableInteractionSource() }
                // `matchParentSize` sizes the overlay to the outer Box without changing how that
                // Box is measured. The background is applied after the 56dp top padding, so the
                // header stays visible and usable. The empty click handler absorbs taps meant for
                // rows underneath.
                Column(
                    modifier = Modifier
                        .matchParentSize()
                        .padding(top = 56.dp)
                        .background(Truchi.colors.card.copy(alpha = 0.92f))
                        .clickable(interactionSource = blocker, indication = null, onClick = {}) // consume
                        .padding(horizontal = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    if (busy != null) CircularProgressIndicator(color = Truchi.colors.accent)
                    // The percentage is truncated, not rounded. A fraction of 0.375 gives 37.5,
                    // then 37, shown as " 37 %", and 0.999 shows " 99 %". A null `busy` or a null
                    // fraction gives an empty suffix.
                    val pct = busy?.fraction?.let { " ${(it * 100f).toInt()} %" }.orEmpty()
                    // `disabledHint` takes precedence over progress. The `!!` is reached only when
                    // `disabledHint` is null, and the enclosing condition then guarantees `busy`
                    // is non-null.
                    Text(
                        text = disabledHint ?: ("${busy!!.message}$pct"),
                        color = Truchi.colors.label,
                        fontSize = 17.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

/**
 * One roster row shows the avatar, the title, an optional last-activity time, and a circle
 * indicator. The whole row is the tap target and reports its checked state through `toggleable`.
 */
@Composable
private fun ShareRow(t: ForwardTarget, checked: Boolean, enabled: Boolean, onToggle: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            // toggleable gives the whole row checkbox semantics; the circle below is decorative.
            .toggleable(value = checked, enabled = enabled, role = Role.Checkbox, onValueChange = { onToggle() })
            .padding(horizontal = 20.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Avatar(t.title, 40.dp, t.avatar)
        Column(modifier = Modifier.weight(1f).padding(start = 12.dp, end = 12.dp)) {
            Text(t.title, color = Truchi.colors.label, fontSize = 17.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // When `time` is null the second line is omitted, so conversations without messages
            // show the title alone.
            t.time?.let { Text(it, color = Truchi.colors.secondaryLabel, fontSize = 13.sp, maxLines = 1) }
        }
        // The circle is clipped before either modifier is applied. A checked row fills it with the
        // accent colour and a white check, and an unchecked row shows only a 1.5dp outline.
        Box(
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape)
                .then(
                    if (checked) Modifier.background(Truchi.colors.accent)
                    else Modifier.border(1.5.dp, Truchi.colors.secondaryLabel, CircleShape)
                ),
            contentAlignment = Alignment.Center
        ) {
            if (checked) {
                Icon(TruchiIcons.check, null, modifier = Modifier.size(16.dp), tint = Color.White)
            }
        }
    }
}

/** Shareable conversations: deleted accounts and blocked peers are excluded, duplicate ids dropped. */
fun shareTargets(s: EngineState, avatarIcons: Map<String, ImageBitmap>): List<ForwardTarget> {
    // Peers with no settings entry give a null `blocked`, which is not `true`, so they stay
    // eligible. Ordering is delegated to `ShareTargets.order` with two inputs per conversation:
    // the `sentAt` of its last message (null when the thread is missing or empty) and whether its
    // id is archived.
    val eligible = s.conversations.filter { !it.peerAccountDeleted && (s.peers[it.peerId]?.blocked != true) }
    // LazyColumn keys must stay unique, so keep only the first occurrence of each id.
    val ordered = ShareTargets.order(
        eligible.distinctBy { it.id },
        { s.threads[it.id]?.lastOrNull()?.sentAt },
        { it.id in s.archived }
    )
    return ordered.map { c ->
        val setting = s.peers[c.peerId] ?: PeerSettings()
        ForwardTarget(
            conversationId = c.id,
            title = setting.title(c.peerName),
            avatar = avatarIcons[c.peerId],
            time = s.threads[c.id]?.lastOrNull()?.let { ChatListText.stamp(it.sentAt) }
        )
    }
}
