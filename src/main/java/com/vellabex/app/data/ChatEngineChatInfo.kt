package com.vellabex.app.data

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import com.vellabex.core.api.ReportReason
import com.vellabex.core.api.ReportRequest
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.SafetyNumber
import com.vellabex.core.protocol.Tones
import com.vellabex.core.session.StoredConversation
import com.vellabex.core.session.SystemLines
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// The chat info page's actions: the contact's nickname, notifications, sounds and voice disguise,
// the safety number and a changed key, blocking and reporting, and the debug rows.

private fun ChatEngine.chat(conversationId: String): StoredConversation? =
    saved.conversations.firstOrNull { it.id == conversationId }

fun ChatEngine.setNickname(conversationId: String, nickname: String) {
    scope.launch { guard("Apodo") { applyNickname(nickname, conversationId) } }
}

fun ChatEngine.setSounds(conversationId: String, enabled: Boolean) {
    scope.launch { guard("Sonidos") { applySounds(conversationId, enabled) } }
}

/** The chat's message tone: an app tone's id, `system:` and a picked sound's uri, or null for the phone's. */
fun ChatEngine.setMessageSound(conversationId: String, sound: String?, name: String?) {
    scope.launch { guard("Tono") { applyMessageSound(conversationId, sound, name) } }
}

fun ChatEngine.setRingtone(conversationId: String, sound: String?, name: String?) {
    scope.launch { guard("Tono") { setCallSound(conversationId, sound, name) } }
}

fun ChatEngine.setVoiceDisguise(conversationId: String, preset: Int) {
    scope.launch { guard("Disfraz") { applyVoiceDisguisePreset(preset, conversationId) } }
}

/** Plays [name] (an app tone's id or a `system:` uri) once; [ringtone] picks the call tones. */
fun ChatEngine.previewSound(name: String, ringtone: Boolean) {
    stopSoundPreview()
    val uri = toneUri(appContext, name, ringtone) ?: return
    soundPreview = MediaPlayer.create(appContext, uri)?.apply {
        setOnCompletionListener { stopSoundPreview() }
        start()
    }
}

/** Where a tone's sound is: a picked system sound's uri, or the app tone's raw resource. */
internal fun toneUri(context: Context, name: String, ringtone: Boolean): Uri? =
    Tones.systemUri(name)?.let(Uri::parse) ?: (if (ringtone) Tones.callTone(name) else Tones.messageTone(name))
        ?.let { Uri.parse("android.resource://${context.packageName}/raw/${it.resource}") }

fun ChatEngine.stopSoundPreview() {
    soundPreview?.release()
    soundPreview = null
}

/** The number both phones show for this chat (SafetyNumber); null until both keys are known. */
fun ChatEngine.safetyNumber(conversationId: String): String? {
    val own = keys?.identity?.publicKey ?: return null
    return chat(conversationId)?.let { SafetyNumber.compute(own, it.peerIdentity) }
}

/** Marks the safety number verified (or no longer); [tellPeer] lets the other phone mark it too. */
fun ChatEngine.setVerified(conversationId: String, verified: Boolean, tellPeer: Boolean = false) {
    val chat = chat(conversationId) ?: return
    val number = safetyNumber(conversationId)
    updatePeer(chat.peerId) { it.copy(verifiedSafetyNumber = number?.takeIf { verified }) }
    if (verified && tellPeer && number != null) scope.launch {
        guard("Verificar") {
            transmit(conversationId, UUID.randomUUID().toString(), textPayload("", null, null).copy(safetyVerified = SafetyNumber.digitsOnly(number)), control = true)
        }
    }
}

/** The peer verified the number by our QR: it counts here too when it is the number we compute. */
internal fun ChatEngine.peerVerified(conversation: StoredConversation, number: String) {
    val own = safetyNumber(conversation.id) ?: return
    if (SafetyNumber.matches(own, number)) updatePeer(conversation.peerId) { it.copy(verifiedSafetyNumber = own) }
}

/** A peer key that differs from the one pinned for the chat (see refreshConversations). */
internal fun ChatEngine.keyChanged(conversation: StoredConversation): Boolean =
    conversation.keyMismatch || trust.identityChanged(conversation.peerId, conversation.peerIdentity)

/** Shows which chats wait for a changed key to be accepted (EngineState.changedKeys); a chat entering it gets the line. */
internal fun ChatEngine.publishChangedKeys() {
    val before = _state.value.changedKeys
    _state.update { s -> s.copy(changedKeys = saved.conversations.filter { keyChanged(it) }.map { it.id }.toSet()) }
    (_state.value.changedKeys - before).forEach { noteKeyChanged(it) }
}

/** The thread's line for a changed key, once per change: one for each pinned key that the peer left. */
internal fun ChatEngine.noteKeyChanged(conversationId: String) {
    val chat = chat(conversationId) ?: return
    val id = "sys-key-$conversationId-${trust.pinnedIdentity(chat.peerId)}"
    scope.launch {
        guard("Clave") {
            withThreads { if (findMessage(conversationId, id) == null) appendNotice(conversationId, SystemLines.keyChanged(chat.peerName), System.currentTimeMillis(), id) }
        }
    }
}

internal fun ChatEngine.persistTrust() {
    saved = saved.copy(trust = trust.snapshot())
    persistState()
}

fun ChatEngine.acceptKey(conversationId: String) {
    scope.launch {
        guard("Clave") {
            with(ChatEngineAcceptNewKey1) { acceptNewKey(conversationId) }
            resendUnsent()
        }
    }
}

fun ChatEngine.block(conversationId: String) {
    scope.launch { guard("Bloquear") { BlockPeerJob(this@block, conversationId)() } }
}

fun ChatEngine.unblock(conversationId: String) {
    scope.launch { guard("Desbloquear") { unblockConversation(conversationId) } }
}

internal fun ChatEngine.persistBlockLeaves() {
    saved = saved.copy(leaving = blockLeaves.ids.toList(), leavingPeers = blockLeaves.entries)
    persistState()
}

/**
 * Leaves a blocked chat at the server; once it is left, the chat goes from this phone too. False
 * when the server could not be reached: the leave stays banked and goes at the next hello.
 */
internal suspend fun ChatEngine.leave(conversationId: String): Boolean {
    val left = blockLeaves.leave(conversationId, false, { peerSettings(it).blocked }) {
        try {
            api.leaveConversation(it)
            true
        } catch (e: IOException) {
            false
        }
    }
    if (left) {
        blockLeaves.remove(conversationId)
        persistBlockLeaves()
        dropChat(conversationId)
    }
    return left
}

/** Reports the chat's peer with a category and a note (POST v1/reports); [onDone] on success. */
fun ChatEngine.report(conversationId: String, reason: ReportReason, note: String, onDone: () -> Unit) = busy("Denunciar") {
    val chat = chat(conversationId) ?: return@busy
    try {
        api.report(ReportRequest(chat.peerId, conversationId, reason.category, note.trim()))
        notify(L("notice.reportSent"))
        onDone()
    } catch (e: IOException) {
        notify(L("notice.reportFailed"))
    }
}

fun ChatEngine.debugBreakRatchet(conversationId: String) {
    chat(conversationId)?.let { scope.launch { guard("Debug") { debugBreakRatchet(it) } } }
}

fun ChatEngine.debugForgetPeer(conversationId: String) {
    chat(conversationId)?.let { scope.launch { guard("Debug") { debugForgetPeer(it) } } }
}
