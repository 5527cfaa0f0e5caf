/*
 * Builds the call-history screen and the two-tab home bar in Jetpack Compose. CallsScreen keeps a
 * saveable missed-only flag and a confirm-clear flag, filters the incoming CallRowUi list, and
 * shows either an empty state or CallList, which draws each entry with CallRow. Row taps and
 * call-button taps leave through onOpen and onCall, both keyed by the row's conversationId, while
 * clearing history passes through a confirmation dialog before onClearHistory runs. MissedFilter
 * turns the boolean flag into a SegmentedPicker index and back, and HomeTabBar lays out TabItem
 * entries with optional count badges.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.vellabex.app.ui.LocalCallOnTop
import com.vellabex.app.ui.Avatar
import com.vellabex.app.ui.TruchiIcons
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.i18n.L

@Composable
private fun CallList(
    list: List<CallRowUi>,
    onOpen: (String) -> Unit,
    onCall: (String, Boolean) -> Unit,
) {
    // Horizontal padding here stacks with the row's own start and end padding inside CallRow.
    LazyColumn(contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 16.dp, vertical = 12.dp)) {
        // Items are keyed by CallRowUi.id, so ids must be unique within the list because
        // LazyColumn rejects duplicate keys; a stable key also keeps item state with the right
        // call when the list changes.
        itemsIndexed(list, key = { _, c -> c.id }) { _, c -> CallRow(c, onOpen, onCall) }
    }
}

/**
 * Lays out three parts side by side: a tappable avatar and text block, a time and duration column,
 * and an optional call button.
 */
@Composable
fun CallRow(c: CallRowUi, onOpen: (String) -> Unit, onCall: (String, Boolean) -> Unit) {
    // One tint serves both the direction arrow and the outcome text, so a missed call shows both
    // in the danger color.
    val tint = if (c.missed) Truchi.colors.danger else Truchi.colors.secondaryLabel
    Row(Modifier.fillMaxWidth().padding(start = 14.dp, top = 9.dp, end = 10.dp, bottom = 9.dp),
        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The weight gives this block all width left after the time column and button take their
        // natural size. Taps open the conversation by conversationId, not by the row id, and do
        // nothing when canOpen is false.
        Row(Modifier.weight(1f).clickable(enabled = c.canOpen) { onOpen(c.conversationId) },
            verticalAlignment = Alignment.CenterVertically) {
            // The avatar is dimmed to 55% opacity for a deleted account, but the row stays
            // tappable if canOpen allows it.
            Box(Modifier.alpha(if (c.accountDeleted) 0.55f else 1f)) {
                Avatar(c.name, 42.dp, photo = c.avatar)
            }
            Column(Modifier.padding(start = 10.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(c.name, color = if (c.missed) Truchi.colors.danger else Truchi.colors.label,
                    fontSize = 17.sp, fontWeight = FontWeight.SemiBold,
                    maxLines = 1, overflow = TextOverflow.Ellipsis)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The arrow shows only direction (outgoing or received), so it has no content
                    // description; the outcome text beside it carries the meaning.
                    Icon(if (c.outgoing) TruchiIcons.arrowOutward else TruchiIcons.callReceived, null,
                        tint = tint, modifier = Modifier.size(11.dp))
                    Text(c.outcome, color = tint, fontSize = 12.sp, modifier = Modifier.padding(start = 3.dp),
                        maxLines = 1)
                }
            }
        }
        Column(verticalArrangement = Arrangement.spacedBy(3.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(c.time, color = Truchi.colors.secondaryLabel, fontSize = 12.sp, softWrap = false, maxLines = 1)
            // The duration pill appears only when duration is non-null, so the time text sits
            // alone when there is no duration.
            c.duration?.let { duration ->
                Text(duration, color = Truchi.colors.label, fontSize = 11.sp, fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.Monospace,
                    modifier = Modifier.clip(CircleShape).background(Truchi.colors.label.copy(alpha = 0.08f))
                        .padding(horizontal = 6.dp, vertical = 2.dp))
            }
        }
        // The button passes the row's video flag, so onCall repeats the same kind of call as the
        // logged one; the label switches between the video and voice strings.
        if (c.canCall) {
            IconButton(onClick = { onCall(c.conversationId, c.video) }, modifier = Modifier.size(36.dp)) {
                Icon(if (c.video) TruchiIcons.video else TruchiIcons.phone,
                    if (c.video) L("chat.videoCall") else L("chat.call"),
                    tint = Truchi.colors.accent, modifier = Modifier.size(22.dp))
            }
        }
    }
}

/**
 * Takes an already-built list and reports every user action through callbacks; the only state it
 * holds itself is the filter choice and whether the clear dialog is pending.
 */
@Composable
fun CallsScreen(
    list: List<CallRowUi>,
    onOpen: (String) -> Unit,
    onCall: (String, Boolean) -> Unit,
    onClearHistory: () -> Unit,
    onSearch: () -> Unit,
    onBack: () -> Unit,
) {
    // rememberSaveable keeps the filter choice across configuration changes, while confirmClear
    // uses plain remember, so a pending dialog is dropped on recreation.
    var missedOnly by rememberSaveable { mutableStateOf(false) }
    var confirmClear by remember { mutableStateOf(false) }
    val anyMissed = list.any { it.missed }
    // The filter applies only while at least one missed call exists. For example, if missedOnly
    // was saved as true and the list now has no missed calls, the full list is shown and the
    // picker is hidden.
    val visible = if (missedOnly && anyMissed) list.filter { it.missed } else list
    Column(Modifier.fillMaxSize().background(Truchi.colors.groupedBackground).safeDrawingPadding()) {
        Box(Modifier.fillMaxWidth().height(56.dp).background(Truchi.colors.bar)) {
            Text(L("calls.title"), modifier = Modifier.align(Alignment.Center),
                color = Truchi.colors.label, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            IconButton(onClick = onBack, modifier = Modifier.align(Alignment.CenterStart)) {
                Icon(TruchiIcons.back, null)
            }
            Row(Modifier.align(Alignment.CenterEnd)) {
                // The overflow button opens the clear confirmation directly, and it is hidden when
                // there is nothing to clear.
                if (list.isNotEmpty()) IconButton(onClick = { confirmClear = true }) {
                    Icon(TruchiIcons.more, null)
                }
                IconButton(onClick = onSearch) { Icon(TruchiIcons.search, L("share.search")) }
            }
        }
        HorizontalDivider(color = Truchi.colors.separator)
        // An empty list shows the empty state without the filter; otherwise the picker appears
        // only when a missed call exists.
        if (list.isEmpty()) EmptyCalls(L("calls.emptyTitle"), L("calls.emptyDetail"))
        else {
            if (anyMissed) MissedFilter(missedOnly) { missedOnly = it }
            if (visible.isEmpty()) EmptyCalls(L("calls.noMissed"), null) else CallList(visible, onOpen, onCall)
        }
    }
    // While LocalCallOnTop is true the dialog is not drawn, but confirmClear stays true, so the
    // dialog appears once that value turns false. Confirming also resets missedOnly so the filter
    // does not stay set on an emptied history.
    if (confirmClear && !LocalCallOnTop.current) AlertDialog(
        onDismissRequest = { confirmClear = false },
        confirmButton = {
            TextButton(onClick = { confirmClear = false; missedOnly = false; onClearHistory() }) { Text(L("calls.clear")) }
        },
        dismissButton = { TextButton(onClick = { confirmClear = false }) { Text(L("common.cancel")) } },
        title = { Text(L("calls.clearTitle")) },
        text = { Text(L("calls.clearMessage")) },
        shape = RoundedCornerShape(18.dp), containerColor = Truchi.colors.card,
        titleContentColor = Truchi.colors.label, textContentColor = Truchi.colors.secondaryLabel)
}

/**
 * Fills the remaining space and centres a phone icon, a title and an optional detail line; a null
 * detail leaves out the second text.
 */
@Composable
private fun EmptyCalls(title: String, detail: String?) {
    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(TruchiIcons.phone, null, tint = Truchi.colors.secondaryLabel,
            modifier = Modifier.size(40.dp))
        Text(title, color = Truchi.colors.label, fontSize = 17.sp, fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(top = 12.dp))
        if (detail != null) Text(detail, color = Truchi.colors.secondaryLabel, fontSize = 15.sp,
            textAlign = TextAlign.Center, modifier = Modifier.padding(horizontal = 32.dp, vertical = 12.dp))
    }
}

/**
 * Badge counts are passed straight to each tab; a count of zero or less shows no badge.
 */
@Composable
fun HomeTabBar(tab: HomeTab, onSelect: (HomeTab) -> Unit, chatsBadge: Int, callsBadge: Int) {
    Column(Modifier.fillMaxWidth().background(Truchi.colors.bar)) {
        HorizontalDivider(thickness = 0.5.dp, color = Truchi.colors.separator)
        // The zero insets stop NavigationBar from adding system padding itself, leaving the bottom
        // inset to the Spacer below.
        NavigationBar(
            containerColor = Truchi.colors.bar,
            modifier = Modifier.height(58.dp),
            windowInsets = WindowInsets(0, 0, 0, 0),
        ) {
            TabItem(L("home.chats"), TruchiIcons.forum, chatsBadge, tab == HomeTab.CHATS) {
                onSelect(HomeTab.CHATS)
            }
            TabItem(L("calls.title"), TruchiIcons.phone, callsBadge, tab == HomeTab.CALLS) {
                onSelect(HomeTab.CALLS)
            }
        }
        // Reserve the bottom navigation-bar inset so the tab bar sits above the
        // system gesture area and stays tappable.
        Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars.only(WindowInsetsSides.Bottom)))
    }
}

/**
 * Maps the flag to a segment index, false to 0 and true to 1, and maps the picked index back to
 * its boolean before calling onChange.
 */
@Composable
private fun MissedFilter(missedOnly: Boolean, onChange: (Boolean) -> Unit) {
    val options = listOf(L("calls.all") to false, L("calls.missed") to true)
    SegmentedPicker(
        options = options.map { it.first },
        selectedIndex = options.indexOfFirst { it.second == missedOnly },
        onSelect = { onChange(options[it].second) },
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
    )
}

/**
 * Draws equal-width segments inside a rounded track. selectedIndex should lie within options, and
 * an index outside that range, such as -1, highlights no segment.
 */
@Composable
fun SegmentedPicker(
    options: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // The selected segment is white only when the card color equals pure white; any other theme
    // uses the fixed color below.
    val isLightCard = Truchi.colors.card == Color.White
    Row(
        modifier
            .fillMaxWidth()
            .height(32.dp)
            .clip(RoundedCornerShape(9.dp))
            .background(Truchi.colors.secondaryLabel.copy(alpha = 0.12f))
            .padding(2.dp)
            .selectableGroup(),
    ) {
        // Each segment is selectable with the Tab role inside a selectableGroup, so accessibility
        // services announce the segments as one group with a single selection. When enabled is
        // false, taps are ignored and labels turn secondaryLabel.
        options.forEachIndexed { i, option ->
            val selected = i == selectedIndex
            Box(
                Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(7.dp))
                    .background(
                        if (selected) {
                            if (isLightCard) Color.White else Color(0xFF636366)
                        } else {
                            Color.Transparent
                        },
                    )
                    .selectable(
                        selected = selected,
                        enabled = enabled,
                        role = Role.Tab,
                        onClick = { onSelect(i) },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    option,
                    color = if (enabled) Truchi.colors.label else Truchi.colors.secondaryLabel,
                    fontSize = 13.sp,
                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Declared on RowScope because NavigationBarItem must be called within a row scope such as
 * NavigationBar's content.
 */
@Composable
private fun RowScope.TabItem(
    label: String, vector: androidx.compose.ui.graphics.vector.ImageVector,
    badge: Int, selected: Boolean, onClick: () -> Unit,
) {
    NavigationBarItem(
        modifier = Modifier,
        selected = selected, onClick = onClick,
        icon = {
            BadgedBox(badge = {
                if (badge > 0) Badge(containerColor = Truchi.colors.danger, contentColor = Color.White) {
                    // The count is shown as is, so 120 appears as "120" with no cap. The
                    // transparent indicatorColor means the selected tab is marked only by its
                    // accent icon and label colors.
                    Text(badge.toString(), fontSize = 11.sp)
                }
            }) { Icon(vector, contentDescription = null, modifier = Modifier.size(24.dp)) }
        },
        label = { Text(label, fontSize = 11.sp, fontWeight = FontWeight.Medium) },
        colors = NavigationBarItemDefaults.colors(
            selectedIconColor = Truchi.colors.accent,
            selectedTextColor = Truchi.colors.accent,
            indicatorColor = Color.Transparent,
            unselectedIconColor = Truchi.colors.secondaryLabel,
            unselectedTextColor = Truchi.colors.secondaryLabel,
        ),
    )
}
