/*
 * Chooses the whole app screen from the engine's state flows instead of a navigation stack. The
 * account phase picks onboarding or the active app; inside the active app, an info page, Settings,
 * the open chat and the home tabs take the place in that order of precedence. Screen-local flags
 * (infoTab, settingsOpen, the home tab, the search) live in saveable state, while chat, call,
 * update and lock data come from engine flows collected here. Overlays are drawn last in the root
 * Box so they cover the page, the app lock over everything. Helpers turn engine state into the row
 * models of the chats and call lists.
 */
package com.vellabex.app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.vellabex.app.data.AccountPhase
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.EngineState
import com.vellabex.app.data.LinkSetting
import com.vellabex.app.lock.AppLockState
import com.vellabex.app.data.LastActivityDescending
import com.vellabex.app.data.acceptInvite
import com.vellabex.app.data.acceptKey
import com.vellabex.app.data.cancelSend
import com.vellabex.app.data.deleteMessages
import com.vellabex.app.data.removeChat
import com.vellabex.app.data.setNotifications
import com.vellabex.app.data.setHideIp
import com.vellabex.app.data.delete
import com.vellabex.app.data.edit
import com.vellabex.app.data.forward
import com.vellabex.app.data.markRead
import com.vellabex.app.data.openViewOnce
import com.vellabex.app.data.openLocation
import com.vellabex.app.data.sendLocation
import com.vellabex.app.data.photoThumbnail
import com.vellabex.app.data.pdfThumbnail
import com.vellabex.app.ui.screens.ViewerDocument
import com.vellabex.app.data.shareSelected
import com.vellabex.app.data.noteComposing
import com.vellabex.app.data.react
import com.vellabex.app.data.retrySend
import com.vellabex.app.data.send
import com.vellabex.app.data.setDraft
import com.vellabex.app.ui.screens.AccountGoneScreen
import com.vellabex.app.ui.screens.AppInfoScreen
import com.vellabex.app.ui.screens.AppInfoTab
import com.vellabex.app.ui.screens.AppLockScreen
import com.vellabex.app.ui.screens.AppLockShown
import com.vellabex.app.ui.screens.BackgroundLinkShown
import com.vellabex.app.ui.screens.CallInProgressBar
import com.vellabex.app.ui.screens.CallRowUi
import com.vellabex.app.ui.screens.CallsScreen
import com.vellabex.app.ui.screens.ChatDeletion
import com.vellabex.app.ui.screens.ChatRowUi
import com.vellabex.app.ui.screens.ChatsActions
import com.vellabex.app.ui.screens.ChatsScreen
import com.vellabex.app.ui.screens.Delivery
import com.vellabex.app.ui.screens.CreateAccountScreen
import com.vellabex.app.ui.screens.DeniedScreen
import com.vellabex.app.ui.screens.ForwardTarget
import com.vellabex.app.ui.screens.HomeTab
import com.vellabex.app.ui.screens.HomeTabBar
import com.vellabex.app.ui.screens.KeyChangedBanner
import com.vellabex.app.ui.screens.PendingApprovalScreen
import com.vellabex.app.ui.screens.ThreadMedia
import com.vellabex.core.protocol.listPreview
import com.vellabex.app.ui.screens.LocationScreen
import com.vellabex.app.ui.screens.ThreadScreen
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.app.TruchiApp
import com.vellabex.app.update.AppUpdater
import com.vellabex.app.update.UpdateChannel
import com.vellabex.core.i18n.L10n
import com.vellabex.app.ui.screens.InvitationSheet
import com.vellabex.app.ui.screens.SettingsScreen
import com.vellabex.core.i18n.L
import com.vellabex.core.session.ArchivedChats
import com.vellabex.core.session.CallLog
import com.vellabex.core.session.ChatListText
import com.vellabex.core.session.ChatPins
import com.vellabex.core.session.StoredConversation
import com.vellabex.core.session.CallLogText
import com.vellabex.core.session.ChatReply
import com.vellabex.core.protocol.QuickVoiceReply
import com.vellabex.core.session.PeerSettings
import com.vellabex.core.session.UnsentMessages

/**
 * The app's one screen, driven by the engine's state rather than a navigation graph: nothing but
 * the background while loading, the onboarding screens until the account is active, then the
 * permissions intro once, then the home with its tabs. The app lock covers all of it while locked.
 */
@Composable
fun TruchiRoot(engine: ChatEngine) {
    // Any change of the engine state recomposes the root. The lock and the link are separate
    // flows, so each of them can change the screen without an engine state change.
    val state by engine.state.collectAsState()
    val lock by engine.appLock.state.collectAsState()
    val activity = LocalActivity.current
    val context = LocalContext.current
    // Read before the phase switch: its done flag decides whether an active account sees the
    // permissions intro, and Home also derives its notifications-off flag from it.
    val intro = rememberPermissionsIntro()
    // The info page (About, Privacy, Support…) open in place of the screen it was opened from.
    val infoTab = rememberSaveable { mutableStateOf<AppInfoTab?>(null) }
    // Its available, enabled and explain fields drive the Settings row and the explanation overlay
    // below.
    val link by engine.link.collectAsState()
    // Whether Settings is open (from the Chats bar's settings icon).
    val settingsOpen = rememberSaveable { mutableStateOf(false) }
    // What the engine asks the activity to start (share sheets).
    LaunchedEffect(engine, activity) { activity?.let { engine.launches.collect(LaunchCollector(engine, this, it)) } }

    // One-shot engine messages. The create-account screen shows its own under the button; every
    // other screen gets a toast.
    val notice = state.notice
    // The effect leaves composition once the notice is cleared, so a later identical notice toasts
    // again. In the NEW phase no toast shows, and the notice stays as the create screen's error
    // until a name edit clears it.
    if (notice != null && state.phase != AccountPhase.NEW) LaunchedEffect(notice) {
        Toast.makeText(context, notice, Toast.LENGTH_SHORT).show()
        engine.clearNotice()
    }

    // The Box stacks its children in order, so the explanation and the lock drawn after the phase
    // content cover it.
    Box(Modifier.fillMaxSize().background(Truchi.colors.groupedBackground)) {
        // Only LOADING and ACTIVE are named here; every other phase, NEW included, goes to
        // Onboarding.
        when (state.phase) {
            // Loading shows only the background.
            AccountPhase.LOADING -> Unit
            // No chat, call bar or Settings shows until intro.done.
            AccountPhase.ACTIVE -> if (!intro.done) PermissionsIntroScreen(intro)
                else Column(Modifier.fillMaxSize()) {
                    // A call minimised to the app: its bar on top takes it back to the call screen.
                    val call by engine.call.collectAsState()
                    // The bar shows only for a call that is both active and minimised.
                    if (call.active && call.minimized) CallInProgressBar(call) { showCall(engine) }
                    // weight(1f) gives the page whatever height the call bar leaves.
                    Box(Modifier.weight(1f)) {
                        when {
                            // Precedence runs info page, then Settings, then the open chat, then
                            // Home, so Settings or an info page covers a chat that is still marked
                            // open.
                            infoTab.value != null -> {
                                BackHandler { infoTab.value = null }
                                AppInfoScreen(infoTab.value!!) { infoTab.value = null }
                            }
                            // Otherwise an open conversation id counts only while that chat is
                            // still in the list, so a removed chat falls back to Home instead of
                            // an empty thread.
                            settingsOpen.value -> SettingsPage(engine, state, lock, link, settingsOpen, infoTab)
                            else -> state.openConversationId?.takeIf { id -> state.conversations.any { it.id == id } }?.let { OpenThread(engine, state, it) } ?: Home(engine, state, this, rememberNotificationsOff(intro), { infoTab.value = AppInfoTab.ABOUT }, { settingsOpen.value = true })
                        }
                    }
                }
            else -> Onboarding(engine, state, infoTab)
        }
        // Turning the background link on explains it first; Continue also asks Android to let it run.
        if (link.explain) ExplainBackgroundLinkOnce(state.phase == AccountPhase.ACTIVE && !lock.locked, {
            // Continue turns the link on before asking for the exemption, so the link stays on
            // even if the system question is refused or can't start. Without an activity, nothing
            // is asked.
            SetBackgroundLinkRef(engine)(true)
            activity?.let(::askBatteryExemption)
        }) { SetBackgroundLinkRef(engine)(false) }
        // Drawn last, so it covers every page and the background-link explanation. Without an
        // activity, its button does nothing.
        if (lock.locked) AppLockScreen(lock, engine.appLock.useToContinueText(), engine.appLock.unlockButtonTitle()) {
            activity?.let { engine.appLock.unlock(it, UnlockedRef(engine)) }
        }
    }
}

/**
 * Shows the screens before an account is active: waiting for approval, denied, account gone, or
 * account creation with the info pages it links to.
 */
@Composable
private fun Onboarding(engine: ChatEngine, state: EngineState, infoTab: MutableState<AppInfoTab?>) {
    // Remembered per engine, so the DENIED and GONE screens keep one start-over callback across
    // recompositions.
    val startOver = remember(engine) { StartOverRef(engine) }
    when (state.phase) {
        // state.busy is passed along with the engine's check and withdraw actions.
        AccountPhase.PENDING ->
            PendingApprovalScreen(state.displayName, engine::checkStatus, engine::withdraw, state.busy)
        AccountPhase.DENIED -> DeniedScreen(startOver)
        AccountPhase.GONE -> AccountGoneScreen(startOver, engine::checkStatus, state.busy)
        else -> {
            // Declared above the info-page switch, so the typed name survives opening an info page
            // and, being saveable, a recreation of the activity.
            var name by rememberSaveable { mutableStateOf("") }
            val tab = infoTab.value
            // Done, or the system back, returns to the create screen with the name kept.
            if (tab != null) {
                // Back here closes only the info page, not the onboarding.
                BackHandler { infoTab.value = null }
                AppInfoScreen(tab) { infoTab.value = null }
            } else CreateAccountScreen(
                name = name,
                // An edit retires the error shown for the last attempt.
                onNameChange = { name = it; if (state.notice != null) engine.clearNotice() },
                onCreate = { engine.register(name) },
                busy = state.busy,
                error = state.notice,
                onInfoTab = { infoTab.value = it },
            )
        }
    }
}

/** Settings over the home, while [settingsOpen]; its info rows open the app info pages ([infoTab]). */
@Composable
private fun SettingsPage(
    engine: ChatEngine, state: EngineState, lock: AppLockState, link: LinkSetting,
    settingsOpen: MutableState<Boolean>, infoTab: MutableState<AppInfoTab?>,
) {
    // It can be null; the battery and lock actions below then do nothing.
    val activity = LocalActivity.current
    // While the invitation sheet is open, its own handler, composed later, gets the back first.
    BackHandler { settingsOpen.value = false }
    val context = LocalContext.current
    // The battery exemption is read again on each return, as it changes in the system's settings.
    var exempt by remember { mutableStateOf(batteryExempt(context)) }
    // Runs on every resume, including the return from the exemption question. onPauseOrDispose is
    // required even with nothing to undo.
    LifecycleResumeEffect(Unit) {
        exempt = batteryExempt(context)
        onPauseOrDispose { }
    }
    // Decoded only when the avatars, the peers or the device id change.
    val photo = remember(state.avatars, state.peers, state.deviceId) { ownAvatar(state) }
    // Invitations: the Chats tab's sheet, over Settings.
    var inviteSheet by rememberSaveable { mutableStateOf(false) }
    // Three handlers with the indices 0, 1 and 2, used in order for the picked photo, the chosen
    // icon and the camera capture. They're rebuilt on every engine state change.
    val payloads = remember(engine, state) { List(3) { PayloadHandler(engine, state, it.toByte()) } }
    // link is passed only when the background link is available, and is null otherwise. Turning
    // the lock off is immediate; turning it on goes through confirmThenEnable on the activity.
    // Delete closes Settings before the engine withdraws.
    SettingsScreen(
        name = state.displayName,
        photo = photo,
        keepArchived = state.keepArchived,
        link = BackgroundLinkShown(link.enabled, exempt).takeIf { link.available },
        lock = AppLockShown(lock.enabled, engine.appLock.lockTitle(), engine.appLock.lockFooter(), lock.lastError),
        hideIp = state.hideIp,
        appearance = AppAppearance.current,
        onRename = RenameRef(engine),
        onAvatarPhoto = { payloads[0](it) },
        onAvatarIcon = { payloads[1](it) },
        onAvatarCapture = { payloads[2](it) },
        onAvatarRemove = { removeAvatar(engine, state) },
        onAvatarError = { engine.notify(L("camera.photoFailed")) },
        onKeepArchived = SetKeepArchivedRef(engine),
        onBackgroundLink = SetBackgroundLinkRef(engine),
        onAllowBackground = { activity?.let(::askBatteryExemption) },
        onAppLock = { on -> if (!on) engine.appLock.disable() else activity?.let(engine.appLock::confirmThenEnable) },
        onHideIp = engine::setHideIp,
        onAppearance = { AppAppearance.set(context, it) },
        onInfoTab = { infoTab.value = it },
        onDeleteAccount = { settingsOpen.value = false; engine.withdraw() },
        onInvitations = { inviteSheet = true },
        onBack = { settingsOpen.value = false },
    )
    // The sheet uses the same chatsActions as the Chats tab, with an empty settings action.
    if (inviteSheet) {
        BackHandler { inviteSheet = false }
        InvitationSheet(state, remember(engine) { chatsActions(engine, { infoTab.value = AppInfoTab.ABOUT }) { } }) { inviteSheet = false }
    }
}

/** The own photo, else the own symbol. */
private fun ownAvatar(state: EngineState): ImageBitmap? =
    state.avatars[state.deviceId]?.let { BitmapFactory.decodeByteArray(it, 0, it.size)?.asImageBitmap() }
        ?: state.peers[state.deviceId]?.avatarSymbol?.let(::AvatarSymbol)

/**
 * Asks PowerManager, fresh on every call, whether this package is exempt from battery
 * optimisation.
 */
private fun batteryExempt(context: Context): Boolean =
    context.getSystemService(PowerManager::class.java).isIgnoringBatteryOptimizations(context.packageName)

/** Android's own question whether the app may run in the background without restriction. */
private fun askBatteryExemption(activity: Activity) {
    // Nothing is asked when the app is already exempt, and a failure to start the request is
    // ignored.
    if (batteryExempt(activity)) return
    val ask = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + activity.packageName))
    // Through startActivityForResult, so the lock counts it as a return trip.
    @Suppress("DEPRECATION")
    runCatching { activity.startActivityForResult(ask, -1) }
}

/**
 * Holds the Chats and Calls tabs, the update banner, the connection strip and the tab bar. Calls
 * from the Calls tab go through the same permission flow as the thread.
 */
@Composable
private fun Home(engine: ChatEngine, state: EngineState, box: BoxScope, notificationsOff: Boolean, onInfo: () -> Unit, onSettings: () -> Unit) {
    // Saveable, so the tab and the search survive a recreation of the activity.
    val homeTab = rememberSaveable { mutableStateOf(HomeTab.CHATS) }
    // The chat search's query; null while it is closed.
    val search = rememberSaveable { mutableStateOf<String?>(null) }
    val callLog by engine.callLog.collectAsState()
    val callPermissions = rememberCallPermissions()
    val noMic = rememberSaveable { mutableStateOf(false) }
    val noCamera = rememberSaveable { mutableStateOf(false) }
    // The engine hears whether the Calls tab shows, and that it doesn't once the home goes.
    LaunchedEffect(homeTab.value) { syncCallsTab(engine, homeTab) }
    DisposableEffect(engine) { CallsTabDisposable(engine) }
    // Avatar bitmaps by peer id, shared by the chat rows and the call rows, rebuilt only when the
    // avatars or the peers change.
    val avatars = remember(state.avatars, state.peers) { avatarImages(state) }
    Column(Modifier.fillMaxSize()) {
        Box(Modifier.weight(1f).fillMaxWidth()) {
            when (homeTab.value) {
                // Rows are rebuilt when the state, the avatars or L10n.current change, so a
                // language switch redoes their text.
                HomeTab.CHATS -> ChatsScreen(
                    state,
                    remember(state, avatars, L10n.current) { chatRows(state, avatars, LastActivityDescending(engine)) },
                    remember(engine) { chatsActions(engine, onInfo, onSettings) },
                    search,
                    notificationsOff,
                )
                // The Calls tab's search button switches to Chats and opens an empty search.
                // Denied permissions set this Home's flags, which CallPermissionDialogs shows
                // below.
                HomeTab.CALLS -> CallsScreen(
                    list = remember(callLog, state) { callRows(callLog, state, avatars) },
                    onOpen = OpenThreadRef(engine),
                    onCall = { id, video -> startCallWithPermissions(callPermissions, engine, noMic, noCamera, id, video) },
                    onClearHistory = clearCallHistoryAction(engine),
                    onSearch = { homeTab.value = HomeTab.CHATS; search.value = "" },
                    onBack = { homeTab.value = HomeTab.CHATS },
                )
            }
        }
        // Draws nothing when the engine has no updater or the activity isn't a ComponentActivity.
        Updates(engine, box)
        ConnectionStrip(state.connection)
        // The Chats badge is computed by ArchivedChats.badge from the chats, the archive set,
        // keepArchived and each chat's unread count. The Calls badge is the unseen missed count.
        HomeTabBar(
            tab = homeTab.value,
            onSelect = { homeTab.value = it },
            chatsBadge = ArchivedChats.badge(state.conversations, state.archived, state.keepArchived, { it.id }, { it.unread }),
            callsBadge = callLog.unseenMissed,
        )
    }
    // Drawn after the Column, so the dialogs sit over the whole home.
    CallPermissionDialogs(noMic, noCamera)
    AskForLockedCallsOnce(rememberLockedCallsMissing())
}

/** The call history as rows; a call whose chat is gone can't be opened. */
private fun callRows(log: CallLog, state: EngineState, avatars: Map<String, ImageBitmap>): List<CallRowUi> =
    log.entries.map { entry ->
        val chat = state.conversations.firstOrNull { it.id == entry.conversationId }
        // A missing chat falls back to default peer settings, so the row still builds, with an
        // empty title and no avatar.
        val peer = chat?.let { state.peers[it.peerId] } ?: PeerSettings()
        val deleted = chat?.peerAccountDeleted == true
        // The first flag after the duration needs only the chat to exist. The second also needs
        // the peer's account not deleted and the peer not blocked.
        CallRowUi(
            entry.id, entry.conversationId, chat?.let { peer.title(it.peerName) } ?: "",
            chat?.let { avatars[it.peerId] }, entry.video, entry.missedIncoming, entry.outgoing,
            CallLogText.outcome(entry), CallLogText.whenLabel(entry.at), entry.seconds?.let(CallLogText::duration),
            chat != null, chat != null && !deleted && !peer.blocked, deleted,
        )
    }

/**
 * Maps each chat-list action to the engine, choosing the kind of deletion below.
 */
private fun chatsActions(engine: ChatEngine, onInfo: () -> Unit, onSettings: () -> Unit) = ChatsActions(
    onOpen = OpenThreadRef(engine),
    onTogglePin = TogglePinRef(engine),
    onArchive = ArchiveChatRef(engine),
    onUnarchive = UnarchiveChatRef(engine),
    onNotifications = engine::setNotifications,
    onDelete = { id, kind ->
        when (kind) {
            // Both message deletions clear the chat's messages and differ only in the everyone
            // flag. CHAT goes through the delete-chat callback, and FROM_THIS_PHONE through
            // removeChat.
            ChatDeletion.MESSAGES_FOR_ME -> engine.deleteMessages(id, false)
            ChatDeletion.MESSAGES_FOR_EVERYONE -> engine.deleteMessages(id, true)
            ChatDeletion.CHAT -> DeleteChatRef(engine)(id)
            ChatDeletion.FROM_THIS_PHONE -> engine.removeChat(id)
        }
    },
    onKeepArchived = SetKeepArchivedRef(engine),
    onCreateInvite = CreateInviteRef(engine),
    onCancelInvite = CancelInviteFromListAction(engine),
    onAcceptInvite = engine::acceptInvite,
    onCopy = CopySecretRef(engine),
    onShare = ShareTextRef(engine),
    onInfo = onInfo,
    onSettings = onSettings,
)

/**
 * The chats as rows, the latest activity first and the pinned ones on top: the peer's name, the
 * last message (or typing, a block, a deleted account), its time and ticks, and the badges.
 */
private fun chatRows(
    state: EngineState, avatars: Map<String, ImageBitmap>, order: Comparator<StoredConversation>,
): List<ChatRowUi> {
    // Sorted by the given comparator first; ChatPins.order then applies the pins to that order.
    val rows = state.conversations.sortedWith(order).map { chat ->
        val peer = state.peers[chat.peerId] ?: PeerSettings()
        // The last message not deleted on this device. With none, the row has no preview message,
        // no stamp and no ticks.
        val last = state.threads[chat.id]?.lastOrNull { !it.locallyDeleted }
        val typing = chat.id in state.typing
        // The preview prefers the attachment's list preview over the text. Ticks show only when
        // that last message is ours. The key flag is set by a mismatch or by the chat being in
        // changedKeys.
        ChatRowUi(
            chat.id, peer.title(chat.peerName),
            ChatListText.preview(peer.blocked, typing, state.drafts[chat.id], last?.let { m -> (m.attachment?.listPreview() ?: m.text).let { ChatListText.lastMessage(m.id, it, m.system) } },
                chat.peerAccountDeleted),
            last?.let { ChatListText.stamp(it.sentAt) }, chat.unread, avatars[chat.peerId], typing, chat.peerAccountDeleted,
            keyChanged = chat.keyMismatch || chat.id in state.changedKeys, verified = peer.verifiedSafetyNumber != null,
            delivery = last?.takeIf { it.mine }?.let { deliveryOf(it.delivery) }, pinned = chat.id in state.pinned,
            draft = ChatListText.draft(state.drafts[chat.id]) != null, unsent = UnsentMessages.INSTANCE.count(state.threads[chat.id].orEmpty()),
        )
    }
    return ChatPins.INSTANCE.order(rows, state.pinned) { it.conversationId }
}

/**
 * Unknown or null values show no ticks. For example, "paused" gives SENDING, and "queued" gives
 * null.
 */
private fun deliveryOf(delivery: String?): Delivery? = when (delivery) {
    "sending", "paused" -> Delivery.SENDING
    "sent" -> Delivery.SENT
    "delivered" -> Delivery.DELIVERED
    "read" -> Delivery.READ
    "failed" -> Delivery.FAILED
    else -> null
}

/** The open chat (EngineState.openConversationId), with the draft the engine keeps for it. */
@Composable
private fun OpenThread(engine: ChatEngine, state: EngineState, conversationId: String) {
    // Draws nothing if the chat isn't in the list.
    val chat = state.conversations.firstOrNull { it.id == conversationId } ?: return
    val title = (state.peers[chat.peerId] ?: PeerSettings()).title(chat.peerName)
    // Keyed on the avatar bytes and the symbol, so a new photo or symbol redraws it.
    val avatar = remember(state.avatars[chat.peerId], state.peers[chat.peerId]?.avatarSymbol) { avatarImage(state, chat.peerId) }
    val messages = state.threads[conversationId].orEmpty()
    // Where the thread should land on return; it reaches the thread only when it belongs to this
    // chat.
    val landing by engine.chatReturn.order.collectAsState()
    val close = remember(engine) { CloseThreadRef(engine) }
    val callPermissions = rememberCallPermissions()
    val noMic = rememberSaveable { mutableStateOf(false) }
    val noCamera = rememberSaveable { mutableStateOf(false) }
    // The open state of each overlay: attach sheet, media viewer, shared contact and document.
    // They're plain remember, so a recreation closes them; ThreadPhotos, ThreadContact and
    // ThreadDocument below read and clear them.
    val attaching = remember { mutableStateOf(false) }
    val viewing = remember { mutableStateOf<String?>(null) }
    val contact = remember { mutableStateOf<String?>(null) }
    val reading = remember { mutableStateOf<ViewerDocument?>(null) }
    val pickContact = rememberContactPicker(engine, conversationId)
    val locating = remember { mutableStateOf(false) }
    BackHandler(onBack = close)
    // Shared by the mic button, the voice bar and the quick voice reply.
    val recordingSince = remember { mutableStateOf<Any?>(null) }
    // A quick voice reply records a note quoting the voice note last heard (quietReplyId).
    val quietReplyId = remember { mutableStateOf<String?>(null) }
    val lastHeardVoice by engine.lastHeardVoice.collectAsState()
    val call by engine.call.collectAsState()
    // The chat's info over the thread: null while closed, true when opened on the safety number.
    var info by rememberSaveable(conversationId) { mutableStateOf<Boolean?>(null) }
    // The return skips everything below, so the thread, the call dialogs and the media overlays
    // aren't composed while the info page shows.
    info?.let { safetyFirst ->
        OpenChatInfo(engine, state, conversationId, avatar, safetyFirst, reading) { info = null }
        return
    }
    // Keyed by the chat, so another chat starts from its own draft and state.
    androidx.compose.runtime.key(conversationId) {
        // A reply is quoted only while the replied message is still in messages; a reply to a
        // message no longer there is sent without a quote. Each deleted id goes to the engine in
        // turn.
        ThreadScreen(
            title = title,
            avatar = avatar,
            typing = conversationId in state.typing,
            messages = messages,
            targets = state.conversations.filter { it.id != conversationId }
                .map { ForwardTarget(it.id, (state.peers[it.peerId] ?: PeerSettings()).title(it.peerName)) },
            savedDraft = state.drafts[conversationId].orEmpty(),
            onDraft = { engine.setDraft(conversationId, it) },
            onBack = close,
            onSend = { text, replyTo ->
                engine.send(conversationId, text, replyTo?.let { id -> messages.firstOrNull { it.id == id } }?.let(ChatReply::quote))
            },
            onEdit = { id, text -> engine.edit(conversationId, id, text) },
            onDelete = { ids, everyone -> ids.forEach { engine.delete(conversationId, it, everyone) } },
            onReact = { id, reaction -> engine.react(conversationId, id, reaction) },
            onForward = { ids, target -> engine.forward(conversationId, ids, listOf(target)) },
            onShare = { engine.shareSelected(conversationId, it) },
            onRetry = { engine.retrySend(conversationId, it) },
            onComposing = { engine.noteComposing(conversationId, it) },
            onSeen = { engine.markRead(conversationId) },
            landing = landing?.takeIf { it.conversationId == conversationId },
            onLandingDone = remember(engine) { ChatReturnDoneRef(engine.chatReturn) },
            savedPlace = remember(conversationId) { engine.chatReturn.place(conversationId, messages.lastOrNull()?.id) },
            onPlace = { engine.chatReturn.remember(conversationId, it) },
            landsOnArrivals = remember(engine) { LandsOnArrivalsRef(engine.chatReturn) },
            onStopArrivals = remember(engine) { StopArrivalsRef(engine.chatReturn) },
            onCall = { video -> startCallWithPermissions(callPermissions, engine, noMic, noCamera, conversationId, video) },
            onInfo = { info = false },
            banner = {
                if (chat.keyMismatch || conversationId in state.changedKeys) KeyChangedBanner(title, { info = true }) { engine.acceptKey(conversationId) }
            },
            media = remember(engine, conversationId) {
                // Remembered per engine and chat, so these callbacks read only the engine and the
                // remembered states.
                ThreadMedia(
                    onAttach = { attaching.value = true },
                    thumbnail = { engine.photoThumbnail(it)?.asImageBitmap() },
                    onOpenPhoto = { viewing.value = it },
                    onOpenViewOnce = { engine.openViewOnce(conversationId, it) },
                    onOpenContact = { contact.value = it },
                    onOpenLocation = { engine.openLocation(it.lat, it.lng) },
                    onCancelUpload = { engine.cancelSend(conversationId, it) },
                    onOpenFile = { openFile(engine, conversationId, it, reading) },
                    fileThumbnail = { key -> engine.pdfThumbnail(key)?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }?.asImageBitmap() },
                    onOpenElsewhere = OpenElsewhereRef(engine),
                )
            },
            progress = engine.progress,
            micButton = { MicButton(engine, recordingSince) },
            voiceBar = { VoiceBar(engine, conversationId, recordingSince) },
            voiceNote = { note, messageId -> VoiceNotePlayer(engine, conversationId, note, messageId) },
            lastHeardVoice = lastHeardVoice,
            micFree = { draft, editing, replying, selecting ->
                QuickVoiceReply.INSTANCE.micFree(draft, state.recording != null, state.pendingVoice != null, editing, replying, selecting,
                    state.staged != null || state.stagedVideo != null, call.active)
            },
            onQuickVoiceReply = rememberQuickVoiceReply(engine, recordingSince) { quietReplyId.value?.let { id -> messages.firstOrNull { it.id == id } }?.let(ChatReply::quote) },
            quietReplyId = quietReplyId,
            peerAccountDeleted = chat.peerAccountDeleted,
        )
    }
    // The overlays follow the thread in draw order, so each later one draws above the earlier
    // ones.
    CallPermissionDialogs(noMic, noCamera)
    ThreadPhotos(engine, state, conversationId, attaching, viewing, onContact = pickContact, onLocation = { locating.value = true })
    // Sending closes the picker before the engine gets the coordinates.
    if (locating.value) LocationScreen(engine.mapTiles, onSend = { lat, lng ->
        locating.value = false
        engine.sendLocation(conversationId, lat, lng)
    }, onClose = { locating.value = false })
    ThreadContact(engine, conversationId, contact)
    ThreadDocument(engine, state, conversationId, reading)
}

/**
 * The update banner above the connection strip and tab bar, the update dialogs, and the system installer's confirmation
 * once the lock is off (UpdateBanner, UpdateDialogs, activeAppUpdateConfirm).
 */
@Composable
private fun Updates(engine: ChatEngine, box: BoxScope) {
    // Without an updater there's no banner, no dialogs and no install step.
    val updater = engine.updater ?: return
    val activity = LocalActivity.current as? ComponentActivity ?: return
    val offered by engine.updateNotice.available.collectAsState()
    // The banner shows while the notice offers a release, and its two actions are remembered per
    // updater and activity.
    offered?.let {
        UpdateBanner(
            UpdateChannel.INSTANCE.body(it),
            remember(updater, activity) { TruchiRootKtExternalSyntheticLambda4(updater, box, activity, 0) },
            remember(updater, activity) { TruchiRootKtExternalSyntheticLambda4(updater, box, activity, 1) },
        )
    }
    val step = updater.step.collectAsState()
    // Collected here too, so the dialogs and the install confirmation wait while the app is
    // locked.
    val lock = engine.appLock.state.collectAsState()
    // Like the rest of the app, the dialogs stay under the lock.
    if (!lock.value.locked) UpdateDialogs(
        step.value,
        onOpenSettings = {
            updater.openedSettings()
            activity.startActivity(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${activity.packageName}")))
        },
        onCancel = remember(updater) { ActiveAppUpdaterCancel(updater) },
        onClose = remember(updater) { ActiveAppUpdaterClose(updater) },
        onOpenPage = { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(UpdateChannel.INSTANCE.page(L10n.current)))) },
    )
    // Runs again on every step or lock change, so the confirmation can follow as soon as the lock
    // is lifted.
    LaunchedEffect(step.value, lock.value.locked) { activeAppUpdateConfirm(updater, step, lock, activity) }
}

/** The banner's Update: the release it offers goes to the updater. */
internal fun onUpdateConfirmed(updater: AppUpdater, scope: BoxScope, activity: ComponentActivity) {
    (activity.application as TruchiApp).engine.updateNotice.available.value?.let(updater::start)
}

/** The banner's close: this release is not offered again, a newer one is. */
internal fun onUpdateDismissed(updater: AppUpdater, scope: BoxScope, activity: ComponentActivity) {
    // The dismissal goes to the update notice of the application's engine.
    DismissUpdateNoticeAction((activity.application as TruchiApp).engine.updateNotice)()
}
