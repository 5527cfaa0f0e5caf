/*
 * Turns a conversation's stored messages into display rows and draws the chat screen around them.
 * threadItems walks the messages in order, adding a day chip whenever the calendar day changes,
 * and uses messageUi to turn each message into a bubble model; fileStatus and photoStatus map the
 * stored attachment states. ThreadScreen owns the screen state (draft, reply and edit targets,
 * selection, and which menu or dialog is open) and draws the header, a reversed LazyColumn of the
 * rows, the quote bar and the composer. User actions leave the screen only through its callbacks.
 * ChatMessage draws one bubble, and MessageActions and ForwardPicker are dialogs that open when a
 * state field becomes non-null and close when it is set back to null.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vellabex.app.ui.Avatar
import com.vellabex.app.ui.DeliveryTicks
import com.vellabex.app.ui.TruchiIcons
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.i18n.L
import com.vellabex.core.i18n.L10n
import com.vellabex.core.protocol.FileMeta
import com.vellabex.core.protocol.QuickVoiceReply
import com.vellabex.core.protocol.SoloEmoji
import com.vellabex.core.protocol.isVoiceNote
import com.vellabex.core.session.ChatDays
import com.vellabex.core.session.ChatListText
import com.vellabex.core.session.ChatForward
import com.vellabex.core.session.ChatReply
import com.vellabex.core.session.ChatReturn
import com.vellabex.core.session.JumpToLatest
import com.vellabex.core.session.LocalDates
import com.vellabex.core.session.MessageTimes
import com.vellabex.core.session.ReactionChips
import com.vellabex.core.session.SendRetry
import com.vellabex.core.protocol.showsAsPhoto
import com.vellabex.core.session.StoredAttachment
import com.vellabex.core.session.StoredMessage
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch


/** Calls [onTap] when a press is released before the long-press timeout.
 *  The down is watched on the initial pass and is never required to be unconsumed.
 */
internal fun Modifier.onAnyTap(onTap: () -> Unit): Modifier = pointerInput(onTap) {
    // For each gesture, the first down is taken on the Initial pass, before child nodes see it,
    // even if a child has already consumed it.
    awaitEachGesture {
        val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
        // The tap fires only if the same pointer lifts within the long-press timeout. A cancel
        // makes waitForUpOrCancellation return null, and a timeout makes withTimeoutOrNull return
        // null, so neither counts as a tap.
        if (withTimeoutOrNull(viewConfiguration.longPressTimeoutMillis) {
                waitForUpOrCancellation(PointerEventPass.Initial)?.id == down.id
            } == true
        ) onTap()
    }
}

/**
 * The draft effect restarts on every keystroke and cancels its pending delay, so onDraft runs only
 * after the draft has stayed unchanged for 600 ms.
 */
private const val DRAFT_PAUSE_MS = 600L

/** The quick reactions the message menu offers. */
private val QUICK_REACTIONS = listOf("👍", "❤️", "😂", "😮", "😢", "🙏")

/** The stored thread as rows: a day chip before each new day, system lines as notices. */
fun threadItems(messages: List<StoredMessage>, peerName: String, zone: ZoneId = ZoneId.systemDefault()): List<ThreadItem> {
    // Day labels are worked out against today, and both are computed in the same zone.
    val today = LocalDate.now(zone)
    val clock = LocalDates.clock()
    // Holds the epoch day of the previous kept message. It starts as null, so the first message
    // always gets a chip.
    var lastDay: Long? = null
    // Locally deleted messages are removed before the day check, so they never cause a chip. The
    // input order is kept as it is.
    return messages.filterNot { it.locallyDeleted }.flatMap { m ->
        val at = Instant.ofEpochMilli(m.sentAt).atZone(zone)
        val day = at.toLocalDate()
        val time = clock.format(at)
        // A chip appears whenever the day differs from the previous message's day. For example,
        // messages on epoch days 19000, 19000 and 19001 give a chip, nothing, then a chip. A day
        // that comes back after another day gets a second chip.
        val chip = if (day.toEpochDay() != lastDay) ThreadItem.Day(day.toEpochDay(), ChatDays.label(day, today)) else null
        lastDay = day.toEpochDay()
        // Each message yields one or two rows: an optional chip, then either a notice with the
        // system text or a message row.
        listOfNotNull(chip, if (m.system) ThreadItem.Notice(m.id, ChatListText.lastMessage(m.id, m.text, true), time) else ThreadItem.Message(messageUi(m, time, messages, peerName)))
    }
}

private fun messageUi(m: StoredMessage, time: String, messages: List<StoredMessage>, peerName: String): MessageUi {
    // An id with the "local-" prefix means the server has not yet assigned one. This flag drives
    // editing, retrying and the pending time.
    val onServer = !m.id.startsWith("local-")
    // The quote text comes from the original message when it is found in messages. Otherwise it
    // falls back to the preview stored with the reply.
    val quote = m.reply?.let { r ->
        QuoteUi(ChatReply.author(r.mine, peerName), r.mine, ChatReply.original(r.id, messages)?.let(ChatReply::preview) ?: r.preview)
    }
    // Delivery is shown only for my own messages. "failed" and "paused" both show FAILED, and any
    // other value, including null, shows SENDING. A deleted message shows a fixed text, cannot be
    // edited, copied or quoted, and drops its video and voice note. A location appears only when
    // both coordinates are present, and a voice note whose key is null falls back to the message
    // id.
    return MessageUi(
        id = m.id, mine = m.mine, text = if (m.deleted) L("chat.deletedMessage") else m.text, time = time,
        delivery = if (!m.mine) null else when (m.delivery) {
            "read" -> Delivery.READ
            "delivered" -> Delivery.DELIVERED
            "sent" -> Delivery.SENT
            "failed", "paused" -> Delivery.FAILED
            else -> Delivery.SENDING
        },
        edited = m.edited, deleted = m.deleted, reactions = ReactionChips.of(m.myReaction, m.theirReaction),
        myReaction = m.myReaction, onServer = onServer, expireAt = m.expireAt,
        editable = m.mine && onServer && !m.deleted, copyText = m.text.takeIf { !m.deleted && it.isNotEmpty() },
        quote = quote, asQuote = if (m.deleted) null else QuoteUi(ChatReply.author(m.mine, peerName), m.mine, ChatReply.preview(m)),
        forwardable = ChatForward.canForward(m), times = MessageTimes.of(m),
        retryable = m.mine && !onServer && SendRetry.retryable(m), pendingSince = if (m.mine && !onServer) m.sentAt else null,
        photo = m.attachment?.takeIf { it.showsAsPhoto(m.mine) }?.let { a -> PhotoUi(a.key.orEmpty(), a.width, a.height, photoStatus(a.state, m.mine), a.name) },
        video = m.attachment?.takeIf { it.kind == FileMeta.VIDEO && !it.viewOnce && !m.deleted }?.let { a ->
            VideoUi(a.key, a.durationMs, a.size, a.width, a.height, fileStatus(a.state, m.mine), true, a.name)
        },
        contact = m.attachment?.takeIf { it.kind == FileMeta.CONTACT }?.let { a -> ContactUi(a.name, a.detail.orEmpty(), fileStatus(a.state, m.mine)) },
        file = m.attachment?.takeIf { it.kind == FileMeta.FILE && !it.viewOnce && !it.showsAsPhoto(m.mine) && !isVoiceNote(it) }?.let { a ->
            FileUi(a.name, a.size, fileStatus(a.state, m.mine), width = a.width, height = a.height, key = a.key)
        },
        exportable = m.attachment?.let { it.kind == FileMeta.FILE && !it.viewOnce && it.state == StoredAttachment.READY } == true,
        location = m.attachment?.takeIf { it.kind == FileMeta.LOCATION && it.lat != null && it.lng != null }?.let { a -> LocationUi(a.lat!!, a.lng!!) },
        viewOnce = m.attachment?.takeIf { it.viewOnce }?.let { a ->
            ViewOnceUi(a.kind == "video", m.viewOnceOpened, if (a.state == StoredAttachment.READY) FileStatus.READY else FileStatus.DOWNLOADING)
        },
        voice = m.attachment?.takeIf { !m.deleted && isVoiceNote(it) }?.let { a ->
            VoiceNoteUi(a.key ?: m.id, a.durationMs, when (a.state) {
                // Only PENDING shows as downloading here. Any other state, including null, is
                // treated as ready.
                StoredAttachment.PENDING -> VoiceStatus.DOWNLOADING
                StoredAttachment.FAILED -> VoiceStatus.FAILED
                StoredAttachment.EXPIRED -> VoiceStatus.EXPIRED
                else -> VoiceStatus.READY
            })
        },
    )
}

/** How a file's stored state shows in its bubble: on its way out or in, here, failed or gone. */
private fun fileStatus(state: String?, mine: Boolean): FileStatus = when (state) {
    // A null or unrecognised state means the file is in transit, shown as an upload for my own
    // messages and as a download otherwise.
    StoredAttachment.READY -> FileStatus.READY
    StoredAttachment.FAILED -> FileStatus.FAILED
    StoredAttachment.EXPIRED -> FileStatus.EXPIRED
    else -> if (mine) FileStatus.UPLOADING else FileStatus.DOWNLOADING
}

/** How a photo's stored state shows in its bubble: on its way out or in, here, failed or gone. */
private fun photoStatus(state: String?, mine: Boolean): PhotoStatus = when (state) {
    // Uses the same mapping as fileStatus, but produces the photo's own status type.
    StoredAttachment.READY -> PhotoStatus.READY
    StoredAttachment.FAILED -> PhotoStatus.FAILED
    StoredAttachment.EXPIRED -> PhotoStatus.EXPIRED
    else -> if (mine) PhotoStatus.UPLOADING else PhotoStatus.DOWNLOADING
}

/**
 * One chat: the peer in the header (typing shows under the name), the messages with their day
 * chips, and the composer. A long press opens the message's actions (react, reply, edit, copy,
 * forward, select, details, delete); a swipe right replies. While messages are selected, the bar
 * on top acts on all of them.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun ThreadScreen(
    title: String,
    avatar: ImageBitmap?,
    typing: Boolean,
    messages: List<StoredMessage>,
    targets: List<ForwardTarget>,
    savedDraft: String,
    onDraft: (String) -> Unit,
    onBack: () -> Unit,
    onSend: (text: String, replyTo: String?) -> Unit,
    onEdit: (messageId: String, text: String) -> Unit,
    onDelete: (ids: List<String>, everyone: Boolean) -> Unit,
    onReact: (messageId: String, reaction: String) -> Unit,
    onForward: (ids: List<String>, conversationId: String) -> Unit,
    onShare: (ids: Set<String>) -> Unit,
    onRetry: (messageId: String) -> Unit,
    onComposing: (Boolean) -> Unit,
    onSeen: () -> Unit,
    landing: ChatReturn.Order?,
    onLandingDone: (Int) -> Unit,
    savedPlace: ChatReturn.Place?,
    onPlace: (ChatReturn.Place?) -> Unit,
    landsOnArrivals: () -> Boolean,
    onStopArrivals: () -> Unit,
    onCall: ((video: Boolean) -> Unit)? = null,
    /** The header's name opens the chat's info; [banner] shows under the header (a changed key). */
    onInfo: () -> Unit = {},
    banner: @Composable () -> Unit = {},
    media: ThreadMedia = ThreadMedia(),
    /** How far each transfer is (ChatEngine.progress): an upload's by its client message id, a download's by its attachment key. */
    progress: StateFlow<Map<String, Float>>,
    micButton: @Composable () -> Unit = {},
    voiceBar: @Composable () -> Unit = {},
    voiceNote: @Composable (VoiceNoteUi, String) -> Unit = { _, _ -> },
    /** The bubble of the voice note last heard offers a voice reply while the microphone is free; it reads [quietReplyId]. */
    lastHeardVoice: String? = null,
    micFree: (draft: Boolean, editing: Boolean, replying: Boolean, selecting: Boolean) -> Boolean = { _, _, _, _ -> false },
    onQuickVoiceReply: ((MessageUi) -> Unit)? = null,
    quietReplyId: MutableState<String?> = remember { mutableStateOf(null) },
    /** The peer deleted their account: a notice stands in place of the composer. */
    peerAccountDeleted: Boolean = false,
) {
    val c = Truchi.colors
    // The system lines read in the app's language: a switch builds the rows again.
    val items = remember(messages, title, L10n.current) { threadItems(messages, title) }
    // The list runs from the newest row (index 0, at the bottom) up; it opens where the chat was left.
    val rows = remember(items) { items.asReversed() }
    // The saved place is found by row key rather than by index, because rows may have changed
    // since. If the key is missing, the list opens at index 0, the newest row. The remember block
    // has no keys, so only the first composition reads savedPlace.
    val start = remember { savedPlace?.let { p -> rows.indexOfFirst { it.key == p.key }.takeIf { it >= 0 }?.let { it to p.offset } } }
    val list = rememberLazyListState(start?.first ?: 0, start?.second ?: 0)
    val scope = rememberCoroutineScope()
    val clipboard = LocalClipboardManager.current
    // Starts from savedDraft and survives recreation. After that, savedDraft is never read again.
    var draft by rememberSaveable { mutableStateOf(savedDraft) }
    var replyTo by rememberSaveable { mutableStateOf<String?>(null) }
    var editing by rememberSaveable { mutableStateOf<String?>(null) }
    // The fields menuFor, details, deleting and forwarding each open their dialog while they are
    // non-null.
    var menuFor by remember { mutableStateOf<MessageUi?>(null) }
    var details by remember { mutableStateOf<MessageUi?>(null) }
    var deleting by remember { mutableStateOf<List<String>?>(null) }
    var forwarding by remember { mutableStateOf<List<String>?>(null) }
    // A null value means no selection mode. An empty set still shows the selection bar, with share
    // and delete disabled.
    var selected by remember { mutableStateOf<Set<String>?>(null) }
    // Holds the id of the quoted message that was last jumped to, so its row is drawn highlighted.
    val highlighted = remember { mutableStateOf<String?>(null) }
    // Covers message rows only, not day chips or notices. The quote bar and the delete dialog use
    // it.
    val byId = remember(items) { items.filterIsInstance<ThreadItem.Message>().associate { it.message.id to it.message } }
    // How far the newest message is below the screen (estimated from the rows shown) picks the JumpToLatest zone.
    val gap = remember {
        // Estimates how far the bottom of the screen is from the newest row, in pixels. For
        // example, a first visible index of 10, an average row height of 80 and a scroll offset of
        // 30 give 10 × 80 + 30 = 830. With nothing laid out, the average is 0, so only the scroll
        // offset counts.
        derivedStateOf {
            val shown = list.layoutInfo.visibleItemsInfo
            val average = if (shown.isEmpty()) 0.0 else shown.sumOf { it.size } / shown.size.toDouble()
            list.firstVisibleItemIndex * average + list.firstVisibleItemScrollOffset
        }
    }
    // The viewport height in pixels. It is a lambda, so every call reads the current layout.
    val screen = { (list.layoutInfo.viewportEndOffset - list.layoutInfo.viewportStartOffset).toDouble() }
    // Recomputed whenever the gap or the viewport size changes.
    val zone = remember { derivedStateOf { JumpToLatest.zone(gap.value, screen()) } }
    // The floating day pill while the list moves; each day chip tells it where it is.
    val dayPill = remember { DayPillState() }
    // Maps each chip's epoch day to the chip just before it in time order, or to null for the
    // oldest chip.
    val previousDay = remember(items) {
        val days = items.filterIsInstance<ThreadItem.Day>()
        days.mapIndexed { i, d -> d.day to days.getOrNull(i - 1) }.toMap()
    }
    // The effect restarts when scrolling starts and when it stops, but only the start begins
    // tracking the pill.
    LaunchedEffect(list.isScrollInProgress) {
        if (list.isScrollInProgress) dayPill.userScrolled(scope, { list.isScrollInProgress }) {
            // In the reversed list, the last visible item is the one at the top of the screen. The
            // first day chip at or above that index labels the day the top row belongs to.
            val top = list.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            rows.drop(top).firstOrNull { it is ThreadItem.Day }?.let { (it as ThreadItem.Day).day to it.label }
        }
    }
    // Keeps the jump-to-latest button visible after a jump to a quote, even when the zone alone
    // would hide it.
    val jumpedToQuote = remember { mutableStateOf(false) }

    // A new row scrolls into view while the newest was shown, or just after a return (the arrivals
    // window, which the reader's own scroll closes); what arrived counts as seen.
    LaunchedEffect(rows.firstOrNull()?.key) {
        // Index 0 or 1 counts as showing the newest row, which also covers the typing row taking
        // index 0. onSeen runs on every change of the newest row, including the first composition.
        if (list.firstVisibleItemIndex <= 1 || landsOnArrivals()) list.scrollToItem(0)
        onSeen()
    }
    // A return to the chat lands as ChatReturn ordered; where the list rests is kept for the next return.
    val keyboard = LocalSoftwareKeyboardController.current
    val window = LocalWindowInfo.current
    val composerFocus = remember { FocusRequester() }
    // Dragging the list closes the arrivals window and hides the keyboard (the composer lets go of its focus).
    val focusManager = LocalFocusManager.current
    // Written by the composer's onFocusChanged and read by the drag connection.
    val composerFocused = remember { mutableStateOf(false) }
    // The connection is remembered, so it reads onStopArrivals through this holder and always
    // calls the newest callback.
    val stopArrivals = rememberUpdatedState(onStopArrivals)
    // The connection is rebuilt only when the keyboard controller or the focus manager changes.
    val dragDismiss = remember(keyboard, focusManager) { DragDismissConnection({ keyboard?.hide(); focusManager.clearFocus() }, stopArrivals, composerFocused) }
    // Runs again each time a new landing order arrives.
    LaunchedEffect(landing) { keyboard.landingFocus(landing, list, window, composerFocus, onLandingDone) }
    // The last stored message is the newest one. Reading it through a holder lets the long-running
    // place collector see fresh values.
    val newestKey = rememberUpdatedState(messages.lastOrNull()?.id)
    val placeChanged = rememberUpdatedState(onPlace)
    // Keyed on the list state, so it runs for as long as the screen does and reads its callbacks
    // through state holders.
    LaunchedEffect(list) { list.collectPlaceChanges(newestKey, placeChanged) }
    // onComposing is reported only when the draft switches between empty and non-empty, not on
    // every keystroke.
    LaunchedEffect(draft.isNotEmpty()) { onComposing(draft.isNotEmpty()) }
    // The draft goes to the engine once typing pauses, and when the chat closes.
    val latest by rememberUpdatedState(draft)
    // Nothing is saved while editing. Otherwise the text of the message being edited, which was
    // copied into the draft, would become the saved draft.
    LaunchedEffect(draft) {
        kotlinx.coroutines.delay(DRAFT_PAUSE_MS)
        if (editing == null) onDraft(draft)
    }
    // On leaving the screen, the last draft is saved unless editing. If the draft is non-empty,
    // onComposing(true) was the last report, so false is sent to close it.
    DisposableEffect(Unit) {
        onDispose {
            if (editing == null) onDraft(latest)
            if (latest.isNotEmpty()) onComposing(false)
        }
    }

    // Back leaves the selection first.
    androidx.activity.compose.BackHandler(enabled = selected != null) { selected = null }
    Column(Modifier.fillMaxSize().background(c.wallpaper).imePadding()) {
        // A local copy, so the selection can be smart-cast to non-null inside this composition.
        val sel = selected
        Row(
            Modifier.fillMaxWidth().background(c.bar).statusBarsPadding().height(56.dp).padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (sel != null) {
                IconButton({ selected = null }) { Icon(TruchiIcons.close, L("common.cancel"), tint = c.accent) }
                Text(L("chat.selectedCount", sel.size), Modifier.weight(1f), color = c.label, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                // Forward is enabled if any selected message can be forwarded, yet every selected
                // id is passed on.
                val chosen = messages.filter { it.id in sel }
                IconButton({
                    // The selection is copied before it is handed out, and sharing then leaves
                    // selection mode.
                    onShare(sel.toSet())
                    selected = null
                }, enabled = sel.isNotEmpty()) { Icon(TruchiIcons.share, L("chat.shareSelected"), tint = c.accent) }
                IconButton({ forwarding = sel.toList() }, enabled = chosen.any(ChatForward::canForward)) {
                    Icon(TruchiIcons.arrowOutward, L("chat.forwardSelected"), tint = c.accent)
                }
                IconButton({ deleting = sel.toList() }, enabled = sel.isNotEmpty()) { Icon(TruchiIcons.trash, L("chat.deleteSelected"), tint = c.danger) }
            } else {
                IconButton(onBack) { Icon(TruchiIcons.back, L("chat.back"), tint = c.accent) }
                Avatar(title, 36.dp, avatar)
                Column(Modifier.padding(start = 10.dp).weight(1f).clickable(onClickLabel = L("chat.info"), onClick = onInfo)) {
                    Text(title, color = c.label, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
                    if (typing) Text(L("chat.typing"), color = c.secondaryLabel, fontSize = 13.sp)
                }
                // The call buttons appear only when onCall is given. The true argument asks for
                // video.
                onCall?.let { call ->
                    IconButton({ call(true) }) { Icon(TruchiIcons.video, L("chat.videoCall"), tint = c.accent) }
                    IconButton({ call(false) }) { Icon(TruchiIcons.phone, L("chat.call"), tint = c.accent) }
                }
            }
        }
        banner()
        Box(Modifier.weight(1f).fillMaxWidth()) {
            // In reverse layout, index 0 sits at the bottom, so the newest row is drawn lowest.
            LazyColumn(Modifier.fillMaxSize().nestedScroll(dragDismiss), state = list, reverseLayout = true, contentPadding = androidx.compose.foundation.layout.PaddingValues(8.dp)) {
                // Placed before the rows, so the typing bubble sits below the newest message and
                // shifts every row index up by one.
                if (typing) item(key = "typing") { TypingIndicator() }
                items(rows, key = { it.key }) { item ->
                    when (item) {
                        is ThreadItem.Day -> DayChip(item, DayPillPlacer(previousDay, item, dayPill))
                            .also { DisposableEffect(item.day, DayPillDisposeEffect(dayPill, item)) }
                        is ThreadItem.Notice -> NoticeChip(item)
                        is ThreadItem.Message -> {
                            val m = item.message
                            // Toggles this message's id within the selection. When not selecting,
                            // sel is null, so selected stays null.
                            val pick = ToggleSelectedAction({ t -> selected = sel?.let { if (t.id in it) it - t.id else it + t.id } }, item)
                            // Swipe-to-reply works only outside selection and editing, for a
                            // message that can be quoted, and while the peer's account exists.
                            MessageSwipe(enabled = sel == null && m.asQuote != null && editing == null && !peerAccountDeleted, onReply = ReplyAction({ replyTo = it.id }, item)) {
                                ThreadBubbleWithQuickReply(
                                    item, sel?.contains(m.id),
                                    onTap = { if (sel != null) pick() },
                                    onLongPress = { if (sel != null) pick() else menuFor = m },
                                    openQuote = { target ->
                                        val index = rows.indexOfFirst { it.key == target }
                                        if (index >= 0) scope.launch {
                                            // The highlight and the jump flag are set before the
                                            // scroll, so the target row is already marked when it
                                            // comes into view. A quote whose row is not among the
                                            // rows does nothing.
                                            highlighted.value = target
                                            jumpedToQuote.value = true
                                            scrollToQuote(list, index, null, target, zone, jumpedToQuote, highlighted)
                                        }
                                    },
                                    quoteTarget = messages.firstOrNull { it.id == m.id }?.reply?.id,
                                    onReact = { chip -> onReact(m.id, ReactionChips.toggled(chip)) },
                                    onRetry = { onRetry(m.id) },
                                    voiceNote = voiceNote,
                                    media = media,
                                    progress = progress,
                                    onQuickVoiceReply = onQuickVoiceReply,
                                    highlightedState = highlighted,
                                    lastHeardVoiceId = lastHeardVoice,
                                    micFree = micFree(draft.isNotEmpty(), editing != null, replyTo != null, sel != null),
                                    quietReplyIdState = quietReplyId,
                                )()
                            }
                        }
                    }
                }
            }
            DayPill(dayPill, Modifier.align(Alignment.TopCenter))
            // The button shows after a quote jump, or when JumpToLatest says the current zone
            // calls for it.
            if (jumpedToQuote.value || JumpToLatest.shows(zone.value, 0)) JumpToLatestButton(Modifier.align(Alignment.BottomEnd).padding(12.dp)) {
                jumpedToQuote.value = false
                // Clears the quote-jump flag. The scroll is planned from the gap and the viewport
                // size as they are at the moment of the tap.
                scope.launch { ThreadScrollEffect(JumpToLatest.jumpsFirst(gap.value, screen()), list)(this) }
            }
        }
        // Reply and edit are kept exclusive by the menu actions. If the target id no longer
        // resolves to a message, the bar disappears.
        val quoted = (replyTo ?: editing)?.let { byId[it] }
        if (quoted != null) Row(Modifier.fillMaxWidth().background(c.card).padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // While editing, the heading reads as editing. For a reply, it shows the quoted
                // author from the message's own quote.
                Text(if (editing != null) L("chat.editMessage") else quoted.asQuote?.target.orEmpty(), color = c.accent, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                Text(quoted.text, color = c.secondaryLabel, fontSize = 13.sp, maxLines = 1)
            }
            // The draft is cleared only when cancelling an edit, because the draft then holds the
            // message text. Cancelling a reply keeps what was typed.
            IconButton({
                if (editing != null) draft = ""
                replyTo = null
                editing = null
            }) { Icon(TruchiIcons.close, L("common.cancel"), tint = c.secondaryLabel) }
        }
        voiceBar()
        // When the peer's account is deleted, the notice replaces the composer, so nothing can be
        // sent.
        if (peerAccountDeleted) Text(
            L("chat.peerAccountDeletedComposer"), Modifier.fillMaxWidth().background(c.bar).navigationBarsPadding().padding(16.dp),
            color = c.secondaryLabel, fontSize = 15.sp, textAlign = androidx.compose.ui.text.style.TextAlign.Center,
        ) else Composer(draft, { draft = it }, composerFocus, composerFocused, media.onAttach, micButton) {
            // While editing, the draft replaces that message's text. Otherwise the draft is sent
            // with any reply target, and the list scrolls to the newest row. The composer enables
            // sending only when the draft is not blank.
            val edit = editing
            if (edit != null) onEdit(edit, draft) else onSend(draft, replyTo).also { scope.launch { list.scrollToItem(0) } }
            draft = ""
            replyTo = null
            editing = null
        }
    }

    menuFor?.let { m ->
        MessageActions(
            m,
            onDismiss = { menuFor = null },
            onReact = { onReact(m.id, if (m.myReaction == it) "" else it) },
            onReply = { replyTo = m.id; editing = null },
            onEdit = { editing = m.id; replyTo = null; draft = m.text },
            onCopy = { clipboard.setText(AnnotatedString(m.copyText.orEmpty())) },
            onShare = { onShare(setOf(m.id)) },
            onOpenElsewhere = { m.file?.key?.let(media.onOpenElsewhere) },
            onForward = { forwarding = listOf(m.id) },
            onSelect = { selected = setOf(m.id) },
            onDetails = DetailsAction({ details = it }, ThreadItem.Message(m)),
            onDelete = { deleting = listOf(m.id) },
        )
    }
    // Only the times that are known are listed, in the order sent, delivered, read.
    details?.let { m ->
        AlertDialog(
            onDismissRequest = { details = null },
            confirmButton = { TextButton({ details = null }) { Text(L("common.close")) } },
            title = { Text(L("chat.details")) },
            text = {
                Column {
                    listOf("chat.detailSent" to m.times.sent, "chat.detailDelivered" to m.times.received, "chat.detailRead" to m.times.read)
                        .forEach { (key, at) -> if (at != null) Text("${L(key)}: ${MessageTimes.full(at)}") }
                }
            },
        )
    }
    // Ids that no longer resolve are left out of the check but still passed to onDelete.
    deleting?.let { ids ->
        val chosen = ids.mapNotNull { byId[it] }
        // Deleting also leaves selection mode, whereas dismissing the dialog keeps the selection.
        val close = { deleting = null; selected = null }
        AlertDialog(
            onDismissRequest = { deleting = null },
            title = { Text(L("chat.deleteTitle", ids.size)) },
            text = { Text(L("chat.deleteForEveryoneHint")) },
            confirmButton = {
                Column(horizontalAlignment = Alignment.End) {
                    // "For everyone" is offered only when at least one message resolved and every
                    // resolved message is mine, on the server and not already deleted.
                    if (chosen.isNotEmpty() && chosen.all { it.mine && it.onServer && !it.deleted }) {
                        TextButton({ onDelete(ids, true); close() }) { Text(L("chat.deleteForEveryone"), color = c.danger) }
                    }
                    TextButton({ onDelete(ids, false); close() }) { Text(L("chat.deleteForMe"), color = c.danger) }
                    TextButton({ deleting = null }) { Text(L("common.cancel")) }
                }
            },
        )
    }
    forwarding?.let { ids ->
        ForwardPicker(targets, onDismiss = { forwarding = null }) { target ->
            onForward(ids, target)
            forwarding = null
            selected = null
        }
    }
}

/** A day's separator; [placed] hears its top, in dp, for the floating pill. */
@Composable
private fun DayChip(item: ThreadItem.Day, placed: (Double) -> Unit) {
    val density = LocalDensity.current.density
    // The chip's top is converted from root pixels to dp by dividing by the density, and it is
    // reported on every layout pass.
    Box(
        Modifier.fillMaxWidth().padding(vertical = 6.dp).onGloballyPositioned { placed(it.localToRoot(Offset.Zero).y / density.toDouble()) },
        contentAlignment = Alignment.Center,
    ) {
        Text(item.label, Modifier.clip(RoundedCornerShape(10.dp)).background(Truchi.colors.chip).padding(horizontal = 10.dp, vertical = 3.dp),
            color = Truchi.colors.secondaryLabel, fontSize = 12.sp)
    }
}

@Composable
private fun NoticeChip(item: ThreadItem.Notice) {
    Box(Modifier.fillMaxWidth().padding(vertical = 6.dp), contentAlignment = Alignment.Center) {
        Text(item.text, Modifier.clip(RoundedCornerShape(10.dp)).background(Truchi.colors.chip).padding(horizontal = 12.dp, vertical = 5.dp),
            color = Truchi.colors.secondaryLabel, fontSize = 13.sp)
    }
}

/** A swipe to the right past the threshold replies to the message (see MessageSwipeHandler). */
@Composable
private fun MessageSwipe(enabled: Boolean, onReply: () -> Unit, content: @Composable () -> Unit) {
    // The offset moves the whole row sideways while it is being dragged.
    val offset = remember { Animatable(0f) }
    val raw = remember { mutableFloatStateOf(0f) }
    // The 64 dp threshold is converted to pixels once per composition for the handler.
    val threshold = with(LocalDensity.current) { 64.dp.toPx() }
    // The handler is built on every composition, but it reads the reply callback through this
    // holder.
    val reply = rememberUpdatedState(onReply)
    val none = rememberUpdatedState {}
    val handler = MessageSwipeHandler(raw, offset, threshold, LocalHapticFeedback.current, rememberCoroutineScope(), reply, none, false, enabled, threshold * 1.2f)
    // When swiping is disabled, no pointer input is attached, so the row cannot move.
    Box(Modifier.offset { IntOffset(offset.value.roundToInt(), 0) }.then(if (enabled) Modifier.pointerInput(enabled, handler) else Modifier)) {
        content()
    }
}

/** One message row: its bubble on its side, the quote, the text, the time with ticks and the reactions. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun ChatMessage(
    m: MessageUi,
    highlighted: Boolean,
    selected: Boolean?,
    onTap: () -> Unit,
    onLongPress: () -> Unit,
    openQuote: (String) -> Unit,
    quoteTarget: String?,
    onReact: (com.vellabex.core.session.ReactionChip) -> Unit,
    onRetry: () -> Unit,
    voiceNote: @Composable (VoiceNoteUi, String) -> Unit,
    media: ThreadMedia,
    downloadProgress: StateFlow<Map<String, Float>>,
    onQuickVoiceReply: (() -> Unit)? = null,
) {
    val c = Truchi.colors
    // Each bubble collects the shared transfer map, so any transfer update recomposes the bubbles
    // that read it.
    val progress by downloadProgress.collectAsState()
    val ink = if (m.mine) c.bubbleMineText else c.bubbleTheirsText
    // The full-width row is tinted when the message is highlighted after a quote jump or is
    // selected.
    Column(
        Modifier.fillMaxWidth().background(if (highlighted || selected == true) c.chip else androidx.compose.ui.graphics.Color.Transparent)
            .padding(vertical = 2.dp),
        horizontalAlignment = if (m.mine) Alignment.End else Alignment.Start,
    ) {
        Column(
            Modifier.widthIn(max = 300.dp).clip(RoundedCornerShape(16.dp)).background(if (m.mine) c.bubbleMine else c.bubbleTheirs)
                .combinedClickable(onClick = onTap, onLongClick = onLongPress).padding(horizontal = 12.dp, vertical = 7.dp),
        ) {
            // The quote opens its original only when a target id is known. Otherwise the click is
            // disabled.
            m.quote?.let { q ->
                Column(
                    Modifier.clip(RoundedCornerShape(8.dp)).background(c.field)
                        .clickable(enabled = quoteTarget != null) { quoteTarget?.let(openQuote) }.padding(6.dp),
                ) {
                    Text(q.target.orEmpty(), color = c.accent, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                    Text(q.text, color = c.secondaryLabel, fontSize = 13.sp, maxLines = 2)
                }
            }
            m.photo?.let { PhotoBubble(it, media.thumbnail) { media.onOpenPhoto(m.id) } }
            m.video?.let { VideoBubble(it, media.thumbnail, { media.onOpenPhoto(m.id) }) { media.onCancelUpload(m.id) } }
            m.viewOnce?.let { ViewOnceBubble(it) { media.onOpenViewOnce(m.id) } }
            m.voice?.let { voiceNote(it, m.id) }
            // The quick voice reply button appears only under a voice note, and only when the
            // caller passed a callback.
            if (m.voice != null) onQuickVoiceReply?.let { TextButton(it) { Text(QuickVoiceReply.INSTANCE.label, fontSize = 13.sp) } }
            m.contact?.let { ContactBubble(it) { media.onOpenContact(m.id) } }
            m.file?.let { FileBubble(it, media.fileThumbnail) { media.onOpenFile(m.id) } }
            // A photo, video or file on its way: how far its upload (by the local id's client id) or download (by its key) is.
            if (m.photo != null || m.video != null || m.file != null) (progress[m.id.removePrefix("local-")] ?: progress[m.photo?.key ?: m.video?.key ?: m.file?.key])
                ?.let { LinearProgressIndicator({ it }, Modifier.width(240.dp).padding(top = 6.dp), color = c.accent) }
            m.location?.let { LocationBubble(it) { media.onOpenLocation(it) } }
            // A deleted message never counts as solo emoji. A null count sends the text down the
            // plain path.
            val solo = m.text.takeIf { !m.deleted }?.let(SoloEmoji.INSTANCE::count)
            if (solo != null) SoloEmojiText(m.text, solo)
            else if (m.text.isNotEmpty() || (m.photo == null && m.video == null && m.viewOnce == null && m.voice == null && m.contact == null && m.location == null && m.file == null)) Text(m.text, color = if (m.deleted) c.secondaryLabel else ink, fontSize = 16.sp, fontStyle = if (m.deleted) FontStyle.Italic else FontStyle.Normal)
            Row(Modifier.align(Alignment.End), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // The edited label is hidden once a message is deleted.
                if (m.edited && !m.deleted) Text(L("chat.edited"), color = c.secondaryLabel, fontSize = 11.sp)
                Text(m.time, color = c.secondaryLabel, fontSize = 11.sp)
                m.delivery?.let { DeliveryTicks(it) }
            }
        }
        if (m.reactions.isNotEmpty()) Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            m.reactions.forEach { chip ->
                Text(if (chip.count > 1) "${chip.emoji} ${chip.count}" else chip.emoji,
                    Modifier.clip(RoundedCornerShape(10.dp)).background(if (chip.mine) c.accent.copy(alpha = 0.25f) else c.chip)
                        .clickable { onReact(chip) }.padding(horizontal = 6.dp, vertical = 2.dp), fontSize = 13.sp)
            }
        }
        // The resend badge handles taps through its own pointer handler instead of a clickable.
        if (m.retryable) Text(L("chat.notSentTapToResend"), Modifier.pointerInput(onRetry, RetryBadgeTapHandler(onRetry)).padding(4.dp),
            color = c.danger, fontSize = 12.sp)
    }
}

/** A message of one to three emoji (SoloEmoji): shown larger, bouncing in. */
@Composable
private fun SoloEmojiText(text: String, count: Int) {
    // The emoji start at 0.55 scale and spring up each time the text changes.
    val scale = remember { Animatable(0.55f) }
    LaunchedEffect(text) { scale.soloEmojiBounce(spring(dampingRatio = Spring.DampingRatioMediumBouncy)) }
    // The font size depends on how many emoji the message holds.
    Text(text, Modifier.graphicsLayer { scaleX = scale.value; scaleY = scale.value }, fontSize = SoloEmoji.INSTANCE.pointSize(count).sp)
}

/** The message's long-press menu: quick reactions on top, then what the message allows. */
@Composable
private fun MessageActions(
    m: MessageUi,
    onDismiss: () -> Unit,
    onReact: (String) -> Unit,
    onReply: () -> Unit,
    onEdit: () -> Unit,
    onCopy: () -> Unit,
    onShare: () -> Unit,
    onOpenElsewhere: () -> Unit,
    onForward: () -> Unit,
    onSelect: () -> Unit,
    onDetails: () -> Unit,
    onDelete: () -> Unit,
) {
    // Wraps each choice so that it also closes the menu.
    fun act(block: () -> Unit): () -> Unit = { block(); onDismiss() }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onDismiss) { Text(L("common.cancel")) } },
        text = {
            Column {
                // Quick reactions are offered only for messages on the server that are not
                // deleted.
                if (m.onServer && !m.deleted) Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                    QUICK_REACTIONS.forEach { emoji ->
                        Text(emoji, Modifier.clip(RoundedCornerShape(12.dp)).background(if (m.myReaction == emoji) Truchi.colors.chip else androidx.compose.ui.graphics.Color.Transparent)
                            .clickable(onClick = act { onReact(emoji) }).padding(6.dp), fontSize = 24.sp)
                    }
                }
                // Each conditional entry is dropped when its check fails. Select, details and
                // delete are always offered.
                val rows = listOfNotNull(
                    (L("chat.reply") to onReply).takeIf { m.asQuote != null },
                    (L("chat.edit") to onEdit).takeIf { m.editable },
                    (L("common.copy") to onCopy).takeIf { m.copyText != null },
                    (L("common.share") to onShare).takeIf { m.copyText != null || (m.exportable && m.file != null) },
                    (L("attach.openElsewhere") to onOpenElsewhere).takeIf { m.exportable && m.file != null },
                    (L("chat.forward") to onForward).takeIf { m.forwardable },
                    L("chat.selectedOption") to onSelect,
                    L("chat.details") to onDetails,
                    L("chat.delete") to onDelete,
                )
                // Delete is recognised by reference to its own lambda, before act wraps it.
                rows.forEach { (label, action) ->
                    Text(label, Modifier.fillMaxWidth().clickable(onClick = act(action)).padding(vertical = 12.dp),
                        color = if (action === onDelete) Truchi.colors.danger else Truchi.colors.label, fontSize = 17.sp)
                }
            }
        },
    )
}

/** The chats a message can go to; a tap forwards to that chat. */
@Composable
private fun ForwardPicker(targets: List<ForwardTarget>, onDismiss: () -> Unit, onPick: (String) -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onDismiss) { Text(L("common.cancel")) } },
        title = { Text(L("chat.forwardTo")) },
        text = {
            Column {
                // With no targets, only the hint and the cancel button show.
                if (targets.isEmpty()) Text(L("chat.noOtherChats"), color = Truchi.colors.secondaryLabel)
                targets.forEach { t ->
                    Row(Modifier.fillMaxWidth().clickable { onPick(t.conversationId) }.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                        Avatar(t.title, 32.dp, t.avatar)
                        Text(t.title, Modifier.padding(start = 10.dp), color = Truchi.colors.label, fontSize = 16.sp)
                    }
                }
            }
        },
    )
}

/** The peer's bubble while they type. */
@Composable
private fun TypingIndicator() {
    Text(L("chat.typing"), Modifier.padding(vertical = 2.dp).clip(RoundedCornerShape(16.dp)).background(Truchi.colors.bubbleTheirs)
        .padding(horizontal = 12.dp, vertical = 7.dp), color = Truchi.colors.secondaryLabel, fontSize = 15.sp, fontStyle = FontStyle.Italic)
}

@Composable
private fun JumpToLatestButton(modifier: Modifier, onClick: () -> Unit) {
    IconButton(onClick, modifier.size(40.dp).clip(RoundedCornerShape(20.dp)).background(Truchi.colors.card)) {
        Icon(TruchiIcons.chevronDown, L("chat.jumpToLatest"), tint = Truchi.colors.accent)
    }
}

/** The text field and its send button; a blank draft sends nothing. */
@Composable
private fun Composer(text: String, onText: (String) -> Unit, focus: FocusRequester, focused: MutableState<Boolean>, onAttach: () -> Unit, mic: @Composable () -> Unit, onSend: () -> Unit) {
    val c = Truchi.colors
    Row(Modifier.fillMaxWidth().background(c.bar).navigationBarsPadding().padding(6.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onAttach) { Icon(TruchiIcons.photoLibrary, L("chat.attach"), tint = c.accent) }
        TextField(
            text, onText, Modifier.weight(1f).focusRequester(focus).onFocusChanged { focused.value = it.isFocused }, placeholder = { Text(L("chat.messagePlaceholder")) }, maxLines = 5,
            shape = RoundedCornerShape(20.dp),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = c.field, unfocusedContainerColor = c.field,
                focusedIndicatorColor = androidx.compose.ui.graphics.Color.Transparent,
                unfocusedIndicatorColor = androidx.compose.ui.graphics.Color.Transparent,
            ),
        )
        // The microphone appears only while the draft is blank, in addition to the disabled send
        // button.
        if (text.isBlank()) mic()
        IconButton(onSend, enabled = text.isNotBlank()) {
            Icon(TruchiIcons.send, L("chat.send"), tint = if (text.isNotBlank()) c.accent else c.secondaryLabel)
        }
    }
}
