/*
 * Draws the Chats tab: the top bar, an optional search field and notifications banner, then one of
 * several bodies picked by a fixed order of checks, with a floating invite button, a per-chat menu
 * sheet, an invitation sheet and a pin-limit dialog on top. The search query is held by the caller
 * in `search`, and it filters the rows before they are split into archived and inbox by
 * `state.archived`. Every user action goes out through a `ChatsActions` callback, and the screen
 * then redraws from the `EngineState` and rows it is handed back. Local flags decide which overlay
 * shows: `archivedOpen`, `inviteSheet`, `pinLimit` and `menuChat`. `SwipeActionsRow` and `Sheet`
 * are general building blocks used by the rows and by both sheets.
 */
package com.vellabex.app.ui.screens

import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.vellabex.app.data.EngineState
import com.vellabex.app.ui.Avatar
import com.vellabex.app.ui.PillButton
import com.vellabex.app.ui.PillStyle
import com.vellabex.app.ui.SheetHandle
import com.vellabex.app.ui.TruchiField
import com.vellabex.app.ui.TruchiIcons
import com.vellabex.app.ui.closeEmptyArchive
import com.vellabex.app.ui.openNotificationSettings
import com.vellabex.app.ui.DeliveryTicks
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.InviteLink
import com.vellabex.core.session.ArchivedChats
import com.vellabex.core.session.ChatListText
import com.vellabex.core.session.ChatPins
import com.vellabex.core.session.UnsentMessages
import java.time.Instant
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * These are getters, so each read calls L again instead of keeping the first result.
 */
internal val CHAT_PIN: String get() = L("home.pin")
internal val CHAT_UNPIN: String get() = L("home.unpin")
internal val CHAT_ARCHIVE: String get() = L("home.archive")
internal val CHAT_MORE: String get() = L("home.more")
internal val CHAT_RESTORE: String get() = L("home.restore")
internal val PinGray = Color(0xFF8E8E93)
internal val ArchiveIndigo = Color(0xFF5856D6)
internal val MoreGray = Color(0xFFAEAEB2)

/** What the Chats tab does with the engine: one callback per action. */
internal class ChatsActions(
    val onOpen: (String) -> Unit,
    val onTogglePin: (String) -> Boolean,
    val onArchive: (String) -> Unit,
    val onUnarchive: (String) -> Unit,
    /** (chat, notifications on). */
    val onNotifications: (String, Boolean) -> Unit,
    val onDelete: (String, ChatDeletion) -> Unit,
    val onKeepArchived: (Boolean) -> Unit,
    val onCreateInvite: () -> Unit,
    val onCancelInvite: () -> Unit,
    val onAcceptInvite: (String) -> Unit,
    val onCopy: (String) -> Unit,
    val onShare: (String) -> Unit,
    val onInfo: () -> Unit,
    val onSettings: () -> Unit,
)

/**
 * The Chats tab: the top bar (info, settings), the search field while searching, then the chats
 * (pinned first) with the Archived row above them, or the archived list in their place. Until the
 * chats are in, a pending notice shows (loading, or offline when the server can't be reached);
 * with no chats it shows the waiting notice while an invitation of ours is open, else the empty
 * notice with the invitation button. [search] is the query, null while the search is closed.
 */
@Composable
internal fun ChatsScreen(
    state: EngineState,
    rows: List<ChatRowUi>,
    actions: ChatsActions,
    search: MutableState<String?>,
    notificationsOff: Boolean,
) {
    // `archivedOpen` and `inviteSheet` are saveable and survive activity recreation. `pinLimit`
    // and `menuChat` use plain remember, so an open dialog or menu is dropped when the activity is
    // recreated.
    val archivedOpen = rememberSaveable { mutableStateOf(false) }
    var inviteSheet by rememberSaveable { mutableStateOf(false) }
    val pinLimit = remember { mutableStateOf(false) }
    val menuChat = remember { mutableStateOf<ChatRowUi?>(null) }
    val query = search.value
    // A null or blank query shows every row. Otherwise the match is a case-insensitive substring
    // of the name, with the query trimmed: " ann " matches "Joanna".
    val shown = if (query.isNullOrBlank()) rows else rows.filter { it.name.contains(query.trim(), ignoreCase = true) }
    // The split runs after the search filter, so the Archived count and list only hold matching
    // chats. `partition` keeps the original order in both halves.
    val (archived, inbox) = shown.partition { it.conversationId in state.archived }
    // The archive closes itself once its last chat leaves.
    LaunchedEffect(archived.isEmpty(), archivedOpen.value) { closeEmptyArchive(archived, archivedOpen) }
    Box(Modifier.fillMaxSize().background(Truchi.colors.groupedBackground)) {
        Column(Modifier.fillMaxSize()) {
            // Inside Archived the bar gets a back action that only closes the archive. On the main
            // list it gets none, so the info button shows in its place.
            ChatsTopBar(if (archivedOpen.value) L("home.archived") else L("home.chats"),
                if (archivedOpen.value) ({ archivedOpen.value = false }) else null, actions)
            // The field shows whenever the query is non-null, including an empty string just after
            // search opens.
            if (query != null) SearchField(search)
            if (notificationsOff) NotificationsOffBanner()
            // The branches are checked in order, and the first match wins. An open archive beats
            // everything. Rows that are all filtered out give the no-matches text. Any rows give
            // the list. Only with no rows at all do sync state, an open invitation, or the empty
            // notice decide. Example: no rows, chats not synced and the server unreachable gives
            // the offline notice, even if an invitation is open.
            when {
                archivedOpen.value -> ArchivedChats(archived, state.keepArchived, actions, menuChat)
                rows.isNotEmpty() && shown.isEmpty() -> Text(L("share.noMatches"), Modifier.fillMaxWidth().padding(24.dp),
                    color = Truchi.colors.secondaryLabel, fontSize = 15.sp, textAlign = TextAlign.Center)
                // Here the filtered rows may all be archived, leaving an empty inbox. The list
                // then holds only the Archived entry.
                rows.isNotEmpty() -> LazyColumn(Modifier.fillMaxSize()) {
                    if (archived.isNotEmpty()) item { ArchivedEntry(archived.size) { archivedOpen.value = true } }
                    // Items are keyed by conversation id, so a row keeps its state while pinning
                    // or new messages reorder the list.
                    items(inbox.size, ChatsKeyLambda({ _, id -> id }, inbox.map { it.conversationId }), ChatsItemTypeLambda(inbox)) {
                        // The pin callback returns a Boolean. `pinLimit` and `menuChat` are handed
                        // to the item together with it.
                        ChatsScreenItem(inbox, { actions.onTogglePin(it.conversationId) }, { actions.onArchive(it.conversationId) },
                            inbox, pinLimit, menuChat, { actions.onOpen(it.conversationId) })(this, it)
                    }
                }
                // While not synced, an unreachable server turns the spinner notice into the
                // offline text.
                !state.chatsSynced -> ChatsPending(!state.chatsUnreachable)
                // An invitation of ours is open and no chats exist yet, so the waiting texts show
                // with the same invite button.
                state.invite != null -> ChatsNotice(ChatsEmpty.INSTANCE.getWAITING_TITLE(), ChatsEmpty.INSTANCE.getWAITING_DETAIL(),
                    ChatsEmpty.INSTANCE.getBUTTON()) { inviteSheet = true }
                else -> ChatsNotice(ChatsEmpty.INSTANCE.getTITLE(), ChatsEmpty.INSTANCE.getDETAIL(),
                    ChatsEmpty.INSTANCE.getBUTTON(), start = true) { inviteSheet = true }
            }
        }
        // The floating button only appears over a non-empty main list. With no rows, the notices
        // carry their own button.
        if (rows.isNotEmpty() && !archivedOpen.value) IconButton(
            onClick = { inviteSheet = true },
            modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp).clip(CircleShape).background(Truchi.colors.accent),
        ) { Icon(TruchiIcons.personAdd, ChatsEmpty.INSTANCE.getBUTTON(), tint = Color.White) }
        // A non-null `menuChat` opens that chat's menu sheet. `ChatMenu` clears the value itself
        // to close.
        menuChat.value?.let { chat ->
            ChatMenu(chat, state, actions, menuChat)
        }
        // This BackHandler is composed after the top bar and search field, so while the sheet is
        // open back closes the sheet first.
        if (inviteSheet) {
            BackHandler { inviteSheet = false }
            InvitationSheet(state, actions) { inviteSheet = false }
        }
    }
    // The dialog sits outside the Box and is shown only while `pinLimit` is set. Both dismissing
    // it and its button clear the flag.
    if (pinLimit.value) AlertDialog(
        onDismissRequest = { pinLimit.value = false },
        confirmButton = {
            TextButton(onClick = { pinLimit.value = false }) {
                Text(L("common.accept"), color = Truchi.colors.accent, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
            }
        },
        title = { Text(ChatPins.INSTANCE.getLIMIT_TITLE(), fontSize = 19.sp, fontWeight = FontWeight.SemiBold) },
        text = { Text(ChatPins.INSTANCE.getLIMIT_DETAIL(), fontSize = 15.sp) },
        containerColor = Truchi.colors.card,
    )
}

/** The bar: info at the start (or back, inside Archived), the title, settings at the end. */
@Composable
private fun ChatsTopBar(title: String, onBack: (() -> Unit)?, actions: ChatsActions) {
    // Background comes before the status-bar padding, so the bar colour fills behind the status
    // bar. The 56dp height applies to the area below it.
    Box(Modifier.fillMaxWidth().background(Truchi.colors.bar).statusBarsPadding().height(56.dp)) {
        if (onBack != null) {
            // Back is intercepted only inside Archived, where it leaves the archive instead of the
            // screen.
            BackHandler(onBack = onBack)
            IconButton(onClick = onBack, modifier = Modifier.align(Alignment.CenterStart)) {
                Icon(TruchiIcons.back, L("chat.back"), Modifier.size(22.dp), tint = Truchi.colors.accent)
            }
        } else IconButton(onClick = actions.onInfo, modifier = Modifier.align(Alignment.CenterStart)) {
            Icon(TruchiIcons.info, L("onboarding.footerInfo"), tint = Truchi.colors.accent)
        }
        Text(title, modifier = Modifier.align(Alignment.Center),
            color = Truchi.colors.label, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        IconButton(onClick = actions.onSettings, modifier = Modifier.align(Alignment.CenterEnd)) {
            Icon(TruchiIcons.settings, L("common.settings"), tint = Truchi.colors.accent)
        }
    }
    HorizontalDivider(color = Truchi.colors.separator)
}

/** Notifications are off for the app: why that matters, and the way to the system setting. */
@Composable
private fun NotificationsOffBanner() {
    // The context is read during composition so the button's callback can hand it to
    // `openNotificationSettings`.
    val context = LocalContext.current
    val b = NotificationsBanner.INSTANCE
    // The outer 12dp padding is the margin around the card. The inner 16dp, applied after clip and
    // background, pads the text inside it.
    Column(Modifier.padding(12.dp).fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Truchi.colors.card)
        .padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(b.getTITLE(), color = Truchi.colors.label, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        Text(b.getTEXT(), color = Truchi.colors.secondaryLabel, fontSize = 15.sp)
        PillButton(b.getBUTTON(), { openNotificationSettings(context) })
    }
}

/** The search by name; closing it clears the query. */
@Composable
private fun SearchField(search: MutableState<String?>) {
    // Back and the close button both set the query to null. That hides this field and brings back
    // the unfiltered list.
    BackHandler { search.value = null }
    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // This field only shows while the query is non-null, so `orEmpty` only satisfies the
        // nullable type.
        TruchiField(search.value.orEmpty(), { search.value = it }, L("share.search"), Modifier.weight(1f))
        IconButton(onClick = { search.value = null }) {
            Icon(TruchiIcons.close, L("common.close"), Modifier.size(20.dp), tint = Truchi.colors.secondaryLabel)
        }
    }
}

/** The notice while the chats are not in yet: loading with a spinner, or offline. */
@Composable
fun ChatsPending(loading: Boolean) {
    Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // The spinner shows only in the loading case. The offline case shows text alone.
        if (loading) CircularProgressIndicator(Modifier.size(24.dp), color = Truchi.colors.accent, strokeWidth = 2.dp)
        Text(if (loading) ChatsEmpty.INSTANCE.getLOADING() else ChatsEmpty.INSTANCE.getOFFLINE(),
            color = Truchi.colors.secondaryLabel, fontSize = 15.sp, textAlign = TextAlign.Center)
    }
}

/**
 * A centred notice with the forum icon, a title, a detail and one button. With `start`, a card of
 * three short lines on getting started follows.
 */
@Composable
private fun ChatsNotice(title: String, detail: String, button: String, start: Boolean = false, onButton: () -> Unit) {
    Column(Modifier.fillMaxSize().padding(horizontal = 32.dp), verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(TruchiIcons.forum, null, tint = Truchi.colors.secondaryLabel, modifier = Modifier.size(40.dp))
        Text(title, color = Truchi.colors.label, fontSize = 17.sp, fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center, modifier = Modifier.padding(top = 12.dp))
        Text(detail, color = Truchi.colors.secondaryLabel, fontSize = 15.sp,
            textAlign = TextAlign.Center, modifier = Modifier.padding(top = 8.dp, bottom = 20.dp))
        PillButton(button, onButton)
        // A new account also gets the few words on how meeting someone works.
        if (start) Column(Modifier.padding(top = 24.dp).fillMaxWidth().clip(RoundedCornerShape(14.dp))
            .background(Truchi.colors.card).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            val e = ChatsEmpty.INSTANCE
            Text(e.getSTART_TITLE(), color = Truchi.colors.label, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            listOf(e.getSTART_INVITE(), e.getSTART_NO_NUMBER(), e.getSTART_ENCRYPTED()).forEach {
                Text(it, color = Truchi.colors.secondaryLabel, fontSize = 13.sp)
            }
        }
    }
}

/** The row that opens Archived, with how many chats it holds. */
@Composable
private fun ArchivedEntry(count: Int, onOpen: () -> Unit) {
    // The whole row is the tap target, and the count is the number of archived chats that passed
    // the search filter.
    Row(Modifier.fillMaxWidth().background(Truchi.colors.card).clickable(onClick = onOpen)
        .padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(TruchiIcons.archive, null, Modifier.size(22.dp), tint = Truchi.colors.secondaryLabel)
        Text(L("home.archived"), Modifier.weight(1f).padding(start = 16.dp), color = Truchi.colors.label, fontSize = 17.sp)
        Text(count.toString(), color = Truchi.colors.secondaryLabel, fontSize = 15.sp)
    }
    // The separator is part of this item, so it scrolls with the entry.
    RowSeparator()
}

/** Archived: the keep-archived switch with its note, then the archived chats. */
@Composable
private fun ArchivedChats(chats: List<ChatRowUi>, keep: Boolean, actions: ChatsActions, menuChat: MutableState<ChatRowUi?>) {
    LazyColumn(Modifier.fillMaxSize()) {
        item {
            Column(Modifier.fillMaxWidth().padding(16.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(L("settings.keepArchived"), Modifier.weight(1f), color = Truchi.colors.label, fontSize = 17.sp)
                    // The switch reports straight to `onKeepArchived`. It only flips on screen
                    // once the caller passes a new `keep` value back in.
                    Switch(keep, actions.onKeepArchived)
                }
                // The note under the switch is chosen by the current `keep` value.
                Text(ArchivedChats.note(keep), color = Truchi.colors.secondaryLabel, fontSize = 13.sp)
            }
        }
        // Archived items are also keyed by conversation id, read through a cast from the item
        // value.
        items(chats.size, ArchivedChatsKeyLambda({ _, chat -> (chat as ChatRowUi).conversationId }, chats),
            ArchivedChatsItemTypeLambda(chats)) {
            ArchivedChatsItemLambda(chats, actions.onUnarchive, chats, menuChat, actions.onOpen)(this, it)
        }
    }
}

/** One chat: avatar, name and time, the preview with its ticks, badges and the unread count. */
@Composable
internal fun ChatRow(chat: ChatRowUi, onOpen: (String) -> Unit) {
    val c = Truchi.colors
    // A tap anywhere on the row opens the chat by its conversation id.
    Row(Modifier.fillMaxWidth().background(c.card).clickable { onOpen(chat.conversationId) }
        .padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Avatar(chat.name, 52.dp, chat.avatar)
        Column(Modifier.weight(1f).padding(start = 12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                    // `fill = false` lets the name take only the width it needs, so the badges sit
                    // right after it. A long name still ellipsizes before the time.
                    Text(chat.name, Modifier.weight(1f, fill = false), color = c.label, fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    if (chat.verified) Icon(TruchiIcons.check, L("safety.verifiedBadge"), Modifier.padding(start = 4.dp).size(14.dp), tint = c.success)
                    if (chat.keyChanged) Icon(TruchiIcons.lock, KeyChangedText.INSTANCE.getTITLE(), Modifier.padding(start = 4.dp).size(14.dp), tint = c.danger)
                }
                // The time turns to the accent colour while the chat has unread messages, and is
                // left out when `time` is null.
                chat.time?.let { Text(it, color = if (chat.unread > 0) c.accent else c.secondaryLabel, fontSize = 14.sp) }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Ticks show only when the row has a delivery state.
                chat.delivery?.let { DeliveryTicks(it, Modifier.padding(end = 4.dp)) }
                // A typing preview turns accent-coloured. A null preview shows as empty text, and
                // long previews are cut after two lines.
                Text(chat.preview.orEmpty(), Modifier.weight(1f), color = if (chat.typing) c.accent else c.secondaryLabel,
                    fontSize = 15.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                if (chat.pinned) Icon(TruchiIcons.pushPin, L("home.pinned"), Modifier.size(14.dp), tint = c.secondaryLabel)
                // The badge text comes from `ChatListText.unreadBadge` and only shows for a count
                // above zero.
                if (chat.unread > 0) Text(ChatListText.unreadBadge(chat.unread), Modifier.padding(start = 6.dp).clip(CircleShape)
                    .background(c.accent).padding(horizontal = 7.dp, vertical = 2.dp), color = Color.White, fontSize = 13.sp)
            }
        }
    }
}

/**
 * Builds the row through `ChatRowSwipeLambda` and calls the result at once, with a callback that
 * hands this chat to `onOpen`.
 */
@Composable
internal fun ChatsScreenRowContent(chat: ChatRowUi, onOpen: (ChatRowUi) -> Unit) {
    ChatRowSwipeLambda(chat) { onOpen(chat) }()
}

@Composable
internal fun RowSeparator() {
    // The 80dp indent is 16dp row padding plus the 52dp avatar plus the 12dp gap. The line
    // therefore starts under the text, not under the avatar.
    HorizontalDivider(Modifier.padding(start = 80.dp), color = Truchi.colors.separator)
}

/**
 * A row that slides: right shows [leading], left shows [actions] (a long pull runs the first).
 * The actions are also the row's accessibility actions.
 */
@Composable
internal fun SwipeActionsRow(actions: List<SwipeAction>, leading: SwipeAction? = null, content: @Composable () -> Unit) {
    // The offset is in pixels along x. Above zero the row is slid right and shows `leading`. Below
    // zero it is slid left and shows `actions`.
    val offset = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    // The row's measured width in pixels, kept up to date by `onSizeChanged` and handed to the
    // drag handler.
    val width = remember { mutableIntStateOf(0) }
    // One button's width in pixels, matching the 76dp of `SwipeButton`. With three actions at
    // density 2.0 that is 152px each and 456px for the row.
    val buttonPx = with(LocalDensity.current) { 76.dp.toPx() }
    // Closing is a suspend animation, so it is launched in the composition's scope. Click handlers
    // can then call it directly.
    val close: () -> Unit = { scope.launch { SwipeActionsRowClose(offset)() } }
    // Intrinsic min height makes the action buttons' `fillMaxHeight` match the content's height
    // instead of the whole screen.
    Box(Modifier.fillMaxWidth().height(IntrinsicSize.Min).onSizeChanged { width.intValue = it.width }
        .semantics {
            // The leading action comes first, then the rest. Each runs its action and reports it
            // as handled.
            customActions = (listOfNotNull(leading) + actions).map { a -> CustomAccessibilityAction(a.label) { a.run(); true } }
        }) {
        // The leading button is composed only while the row is slid right. Tapping it runs the
        // action and then slides the row back.
        if (leading != null && offset.value > 0f) Box(Modifier.align(Alignment.CenterStart).fillMaxHeight()) {
            SwipeButton(leading) { leading.run(); close() }
        }
        // The action buttons are composed only while the row is slid left, and each tap also
        // closes the row.
        if (offset.value < 0f) Row(Modifier.align(Alignment.CenterEnd).fillMaxHeight()) {
            actions.forEach { a -> SwipeButton(a) { a.run(); close() } }
        }
        // Only the content moves. The buttons stay fixed underneath and are uncovered as the
        // offset grows.
        Box(Modifier.offset { IntOffset(offset.value.roundToInt(), 0) }
            .pointerInput(actions, leading) {
                with(SwipeActionsRowDragHandler(close, offset, scope, leading, buttonPx, actions, buttonPx * actions.size, width)) { invoke() }
            }
            .then(if (offset.value != 0f) Modifier.pointerInput(Unit) { with(SwipeActionsRowTapHandler(close)) { invoke() } } else Modifier)) {
            content()
        }
    }
}

@Composable
private fun SwipeButton(action: SwipeAction, onClick: () -> Unit) {
    // The width stays at 76dp so it matches `buttonPx`, which the drag handling uses.
    Column(Modifier.width(76.dp).fillMaxHeight().background(action.color).clickable(onClick = onClick),
        verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(action.icon, null, Modifier.size(22.dp), tint = Color.White)
        Text(action.label, color = Color.White, fontSize = 13.sp)
    }
}

/** The sheet over the list: a scrim that closes it on tap, the handle and [content] at the bottom. */
@Composable
private fun Sheet(onClose: () -> Unit, content: @Composable () -> Unit) {
    // The scrim darkens the list and closes the sheet on any tap outside it. A null indication
    // means no ripple.
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.35f))
        .clickable(remember { MutableInteractionSource() }, null, onClick = onClose)) {
        Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)).background(Truchi.colors.groupedBackground)
            .clickable(remember { MutableInteractionSource() }, null) {}
            .navigationBarsPadding().padding(bottom = 16.dp)) {
            SheetHandle()
            content()
        }
    }
}

/** A chat's "More…" menu: its notifications, then the ways to delete it, each confirmed first. */
@Composable
private fun ChatMenu(chat: ChatRowUi, state: EngineState, actions: ChatsActions, menuChat: MutableState<ChatRowUi?>) {
    // Holds the deletion waiting to be confirmed. Null means no dialog.
    var confirm by remember { mutableStateOf<ChatDeletion?>(null) }
    val close = { menuChat.value = null }
    BackHandler(onBack = close)
    // Finds the chat's conversation, then that conversation's peer. Either may be missing, giving
    // null.
    val peer = state.conversations.firstOrNull { it.id == chat.conversationId }?.let { state.peers[it.peerId] }
    // Notifications count as on unless a peer is found with the flag set to false.
    val notificationsOn = peer?.notificationsEnabled != false
    Sheet(close) {
        Text(chat.name, Modifier.fillMaxWidth().padding(8.dp), color = Truchi.colors.label, fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(L("chatInfo.notifications"), Modifier.weight(1f), color = Truchi.colors.label, fontSize = 17.sp)
            Switch(notificationsOn, { actions.onNotifications(chat.conversationId, it) })
        }
        // A chat whose account is deleted offers two choices, ending with removing it from this
        // phone. Otherwise it offers three, including deleting for everyone.
        val kinds = if (chat.accountDeleted) listOf(ChatDeletion.MESSAGES_FOR_ME, ChatDeletion.FROM_THIS_PHONE)
        else listOf(ChatDeletion.MESSAGES_FOR_ME, ChatDeletion.MESSAGES_FOR_EVERYONE, ChatDeletion.CHAT)
        Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // A deletion button only picks the kind for the dialog. Nothing is deleted until the
            // dialog is confirmed.
            kinds.forEach { kind -> PillButton(kind.getAction(), { confirm = kind }, style = PillStyle.Danger) }
            PillButton(L("common.cancel"), close, style = PillStyle.Neutral)
        }
    }
    confirm?.let { kind ->
        AlertDialog(
            onDismissRequest = { confirm = null },
            confirmButton = {
                TextButton(onClick = { confirm = null; close(); actions.onDelete(chat.conversationId, kind) }) {
                    Text(kind.getAction(), color = Truchi.colors.danger)
                }
            },
            dismissButton = {
                TextButton(onClick = { confirm = null }) { Text(L("common.cancel"), color = Truchi.colors.accent, fontSize = 17.sp) }
            },
            title = { Text(kind.getTitle()) },
            text = { Text(UnsentMessages.INSTANCE.withWarning(kind.getMessage(), chat.unsent)) },
            containerColor = Truchi.colors.card,
        )
    }
}

/**
 * The invitation sheet. Ours: create a code, then its code, link and QR payload with the time
 * left (or expired), copy, share and cancel. Theirs: scan its QR code, or paste a code, link or QR
 * payload and accept.
 */
@Composable
internal fun InvitationSheet(state: EngineState, actions: ChatsActions, onClose: () -> Unit) {
    // The pasted code is saveable, so typed text survives activity recreation.
    var code by rememberSaveable { mutableStateOf("") }
    var scanNote by remember { mutableStateOf<String?>(null) }
    // The first callback sets the scan note. The second gets the scanned text, which may be null.
    val scan = rememberQrScanner({ scanNote = L("invite.scanNeedsCamera") }) { text ->
        val link = text?.takeIf { InviteLink.parse(it) != null }
        scanNote = if (link == null) L("home.qrNotInvite") else null
        link?.let(actions.onAcceptInvite)
    }
    Sheet(onClose) {
        Column(Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(L("settings.inviteTitle"), color = Truchi.colors.label, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
            val invite = state.invite
            val staged = state.stagedInvite
            // Our half of the sheet needs both the invitation and its staged link. If either is
            // missing, the create button shows instead.
            if (invite == null || staged == null) {
                Text(L("settings.inviteDetail"), color = Truchi.colors.secondaryLabel, fontSize = 15.sp)
                PillButton(L("settings.inviteCreate"), actions.onCreateInvite, enabled = !state.busy)
            } else {
                // `expiresAt` is parsed as an ISO-8601 instant. A parse failure gives null, and
                // the time-left line is then empty.
                val expiresAt = remember(invite) { runCatching { Instant.parse(invite.expiresAt).toEpochMilli() }.getOrNull() }
                var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
                // This refreshes `now` once a second while the sheet shows, which drives both the
                // countdown and `expired`. It restarts when the invitation changes.
                LaunchedEffect(invite) { while (true) { now = System.currentTimeMillis(); delay(1_000) } }
                val expired = invite.expired(now)
                Text(L("home.inviteCode", "code" to invite.code), color = Truchi.colors.label, fontSize = 22.sp,
                    fontWeight = FontWeight.Bold)
                InviteQr(staged.link)
                Text(staged.link, color = Truchi.colors.secondaryLabel, fontSize = 13.sp)
                Text(if (expired) L("invite.joinExpired") else expiresAt?.let { timeLeft(it - now) }.orEmpty(),
                    color = if (expired) Truchi.colors.danger else Truchi.colors.secondaryLabel, fontSize = 15.sp)
                Text(L("settings.inviteHint"), color = Truchi.colors.secondaryLabel, fontSize = 13.sp)
                // Once expired, copy and share give way to the create button. Cancel stays in both
                // cases.
                if (expired) PillButton(L("settings.inviteCreate"), actions.onCreateInvite, enabled = !state.busy)
                else Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    PillButton(L("common.copy"), { actions.onCopy(staged.link) }, Modifier.weight(1f), style = PillStyle.Neutral)
                    PillButton(L("common.share"), { actions.onShare(staged.link) }, Modifier.weight(1f), style = PillStyle.Neutral)
                }
                PillButton(L("settings.cancelInvite"), actions.onCancelInvite, style = PillStyle.Danger)
            }
            HorizontalDivider(color = Truchi.colors.separator)
            Text(L("settings.joinTitle"), color = Truchi.colors.label, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
            Text(L("settings.joinDetail"), color = Truchi.colors.secondaryLabel, fontSize = 15.sp)
            PillButton(L("settings.scanQr"), scan, enabled = !state.busy, style = PillStyle.Neutral)
            scanNote?.let { Text(it, color = Truchi.colors.danger, fontSize = 15.sp) }
            // A blank code is ignored and the rest is trimmed. The keyboard submit and the button
            // share this action.
            val accept = { if (code.isNotBlank()) actions.onAcceptInvite(code.trim()) }
            TruchiField(code, { code = it }, L("settings.inviteCodePlaceholder"), onSubmit = accept)
            PillButton(L("settings.joinAccept"), accept, enabled = code.isNotBlank() && !state.busy)
        }
    }
}

/** The time an invitation has left, as m:ss. */
private fun timeLeft(ms: Long): String {
    // Clamps to zero, then rounds up to whole seconds. For example, 61,001 ms gives 62 s and
    // "1:02", 1 ms gives "0:01", and anything at or below zero gives "0:00".
    val s = (ms.coerceAtLeast(0) + 999) / 1000
    return "%d:%02d".format(s / 60, s % 60)
}

/** The invitation's link as a QR code: dark modules on white, as the other phone scans it. */
@Composable
private fun InviteQr(link: String) {
    // The bitmap is built again only when the link changes.
    val qr = remember(link) {
        // A requested size of 0×0 makes ZXing return the matrix at its natural size. The Image
        // then scales it up.
        val matrix = QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 0, 0)
        // Pixels go row by row: index i is column i % width, row i / width. With width 25, i = 27
        // is column 2, row 1.
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) android.graphics.Color.BLACK else android.graphics.Color.WHITE
        }
        Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888).asImageBitmap()
    }
    // No filtering, so the modules keep sharp edges when scaled up for scanning.
    Image(qr, L("settings.inviteQr"), Modifier.fillMaxWidth().height(200.dp), filterQuality = FilterQuality.None)
}
