/*
 * Builds the info page of one open chat from the engine state and wires its buttons to engine
 * calls. OpenChatInfo derives the page data: the chat's peer settings, the files shared in its
 * thread, its mode, its safety number and whether its key changed. It hands the page the actions
 * made by chatInfoActions. Three mutable states link the actions to the overlays drawn after the
 * page. A file tap writes an id into viewing or contact, or a document into reading, and
 * ThreadPhotos, ThreadContact and ThreadDocument read those states.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ImageBitmap
import com.vellabex.app.BuildConfig
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.EngineState
import com.vellabex.app.data.acceptKey
import com.vellabex.app.data.block
import com.vellabex.app.data.debugBreakRatchet
import com.vellabex.app.data.debugForgetPeer
import com.vellabex.app.data.deleteMessages
import com.vellabex.app.data.openLocation
import com.vellabex.app.data.playVoice
import com.vellabex.app.data.removeChat
import com.vellabex.app.data.report
import com.vellabex.app.data.safetyNumber
import com.vellabex.app.data.setDisappearing
import com.vellabex.app.data.setMessageSound
import com.vellabex.app.data.setNickname
import com.vellabex.app.data.setNotifications
import com.vellabex.app.data.setRingtone
import com.vellabex.app.data.setSounds
import com.vellabex.app.data.setVerified
import com.vellabex.app.data.setVoiceDisguise
import com.vellabex.app.data.unblock
import com.vellabex.app.ui.screens.ChatInfoActions
import com.vellabex.app.ui.screens.ChatInfoMode
import com.vellabex.app.ui.screens.ChatInfoScreen
import com.vellabex.app.ui.screens.ChatInfoUi
import com.vellabex.app.ui.screens.SharedFileUi
import com.vellabex.app.ui.screens.ViewerDocument
import com.vellabex.core.protocol.FileMeta
import com.vellabex.core.protocol.showsAsPhoto
import com.vellabex.core.session.PeerSettings
import com.vellabex.core.session.StoredAttachment

/** The open chat's info page (ChatInfoScreen) over its thread; [safetyFirst] opens the safety number. */
@Composable
internal fun OpenChatInfo(engine: ChatEngine, state: EngineState, conversationId: String, avatar: ImageBitmap?, safetyFirst: Boolean, reading: MutableState<ViewerDocument?>, onClose: () -> Unit) {
    // A conversation missing from the state composes nothing; it does not fall back to an empty
    // page.
    val chat = state.conversations.firstOrNull { it.id == conversationId } ?: return
    // A peer with no stored settings gets PeerSettings() defaults.
    val peer = state.peers[chat.peerId] ?: PeerSettings()
    // Keyed on the thread's message list, so the filter reruns only when that list changes.
    val files = remember(state.threads[conversationId]) {
        // Messages deleted for everyone or only on this device are left out, and only messages
        // with an attachment become entries, in thread order.
        state.threads[conversationId].orEmpty().filter { !it.deleted && !it.locallyDeleted }.mapNotNull { m ->
            m.attachment?.let { SharedFileUi(m.id, it.name, m.mine, it.kind, it.key, m.sentAt) }
        }
    }
    // The key flag is set when the chat reports a mismatch or its id is in changedKeys. The safety
    // number is recomputed only when the peer's identity changes.
    val info = ChatInfoUi(
        peer.title(chat.peerName), chat.peerName, avatar,
        when {
            // This case is tested first, so an archived chat whose peer deleted their account
            // shows PEER_ACCOUNT_DELETED.
            chat.peerAccountDeleted -> ChatInfoMode.PEER_ACCOUNT_DELETED
            conversationId in state.archived -> ChatInfoMode.ARCHIVED
            else -> ChatInfoMode.NORMAL
        },
        peer, remember(chat.peerIdentity) { engine.safetyNumber(conversationId) },
        chat.keyMismatch || conversationId in state.changedKeys, files, BuildConfig.DEBUG,
    )
    // Holds the id of the file whose viewer is open, or null when none is. It is written by
    // onOpenFile and read by ThreadPhotos.
    val viewing = remember { mutableStateOf<String?>(null) }
    val contact = remember { mutableStateOf<String?>(null) }
    // Kept while the engine and the conversation stay the same, so the lambdas keep the onClose
    // and states passed at that first composition.
    val actions = remember(engine, conversationId) { chatInfoActions(engine, conversationId, onClose, viewing, reading, contact) }
    ChatInfoScreen(info, actions, safetyFirst)
    ThreadPhotos(engine, state, conversationId, remember { mutableStateOf(false) }, viewing)
    ThreadContact(engine, conversationId, contact)
    ThreadDocument(engine, state, conversationId, reading)
}

/**
 * Every callback is bound to id. onOpenFile reads engine.state.value at tap time, not the state
 * this page was composed from. Its tests run in order: a photo shown as one that is the user's own
 * or READY opens the viewer, a FILE opens through openFile, and other kinds go by kind. A received
 * photo that is not yet READY fails the first test, and unless its kind matches a later branch the
 * tap does nothing.
 */
private fun chatInfoActions(engine: ChatEngine, id: String, onClose: () -> Unit, viewing: MutableState<String?>, reading: MutableState<ViewerDocument?>, contact: MutableState<String?>) = ChatInfoActions(
    onBack = onClose,
    onNickname = { engine.setNickname(id, it) },
    onNotifications = { EngineToggle(engine, 0)(id, it) },
    onSounds = { EngineToggle(engine, 1)(id, it) },
    onMessageSound = { engine.setMessageSound(id, it.sound, it.name) },
    onCallSound = { engine.setRingtone(id, it.sound, it.name) },
    onPreview = PreviewSoundRef(engine),
    onStopPreview = StopSoundPreviewRef(engine),
    onDisappearing = { engine.setDisappearing(id, it) },
    onVoiceDisguise = { engine.setVoiceDisguise(id, it) },
    onCopy = CopySecretRef(engine),
    onVerified = { engine.setVerified(id, it) },
    onMatched = { engine.setVerified(id, true, tellPeer = true) },
    onAcceptKey = { engine.acceptKey(id) },
    onArchive = { ArchiveChatRef(engine)(id) },
    onRestore = { UnarchiveChatRef(engine)(id) },
    onDeleteMessages = { engine.deleteMessages(id, it) },
    onDeleteChat = { DeleteChatRef(engine)(id) },
    onRemove = { engine.removeChat(id) },
    onBlock = { engine.block(id) },
    onUnblock = { engine.unblock(id) },
    onReport = { reason, note, done -> engine.report(id, reason, note, done) },
    onDebugBreak = { engine.debugBreakRatchet(id) },
    onDebugForget = { engine.debugForgetPeer(id) },
    onOpenFile = { file ->
        if (engine.state.value.threads[id].orEmpty().any { it.id == file && it.attachment?.let { a -> a.showsAsPhoto(it.mine) && (it.mine || a.state == StoredAttachment.READY) } == true }) viewing.value = file
        else if (engine.state.value.threads[id].orEmpty().any { it.id == file && it.attachment?.kind == FileMeta.FILE }) openFile(engine, id, file, reading)
        // The other kinds open as their bubbles do in the thread.
        else engine.state.value.threads[id].orEmpty().firstOrNull { it.id == file }?.attachment?.let { a ->
            when (a.kind) {
                // View-once videos do not open from here.
                FileMeta.VIDEO -> if (!a.viewOnce) viewing.value = file
                // A tap on the note playing stops it, as its bubble's button does.
                FileMeta.AUDIO -> a.key?.let { if (engine.voice.value.let { v -> v.key == it && v.playing }) StopVoiceRef(engine)() else engine.playVoice(id, it, file) }
                // ThreadContact shows the card of this message once contact holds its id.
                FileMeta.CONTACT -> contact.value = file
                // Both coordinates are needed; if either one is null the tap is ignored.
                FileMeta.LOCATION -> if (a.lat != null && a.lng != null) engine.openLocation(a.lat, a.lng)
            }
        }
    },
    onStopVoice = StopVoiceRef(engine)::invoke,
)

/** EngineToggle's kind 0: the chat's notifications, muted at the server too (setNotifications). */
internal fun setNotifyPreview(engine: ChatEngine, conversationId: String, enabled: Boolean) =
    engine.setNotifications(conversationId, enabled)

/** EngineToggle's other kind: the chat's sounds. */
internal fun setNotifySound(engine: ChatEngine, conversationId: String, enabled: Boolean) =
    engine.setSounds(conversationId, enabled)
