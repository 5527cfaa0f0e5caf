package com.vellabex.app.data

import com.vellabex.core.i18n.L
import com.vellabex.core.media.CallMediaPolicy
import com.vellabex.core.protocol.FileKeys
import com.vellabex.core.protocol.FileMeta
import com.vellabex.core.protocol.VoiceDisguise
import com.vellabex.core.protocol.nextVoiceNote
import com.vellabex.core.session.StoredAttachment
import com.vellabex.core.session.StoredMessage
import com.vellabex.core.session.StoredReply
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Opens the microphone for a voice note in [conversationId] (quoting [reply]); not during a call. */
fun ChatEngine.startRecording(conversationId: String, reply: StoredReply? = null) {
    if (_state.value.recording != null) return
    if (!CallMediaPolicy.canRecord(voiceOverCall())) {
        notify(L("voiceNote.recordDuringCall"))
        return
    }
    player.stop()
    discardVoiceNote()
    if (!tryStartRecording()) {
        notify(L("voiceNote.recordFailed"))
        return
    }
    _state.update { it.copy(recording = VoiceRecording(conversationId, reply)) }
}

/** Stops the microphone and keeps what it heard as the chat's pending note: to hear, discard or send. */
fun ChatEngine.stopRecording() {
    val recording = _state.value.recording ?: return
    val note = stopRecording(this)
    _state.update { it.copy(recording = null) }
    noteComposing(recording.conversationId, false)
    if (note == null) {
        notify(L("voiceNote.recordingEmpty"))
        return
    }
    pendingVoiceBytes = note.bytes
    _state.update { it.copy(pendingVoice = PendingVoice(recording.conversationId, note.durationMs, reply = recording.reply)) }
}

/** Drops the recording under way; nothing is kept or sent. */
fun ChatEngine.cancelRecording() {
    val recording = _state.value.recording ?: return
    recorder.cancel()
    _state.update { it.copy(recording = null) }
    noteComposing(recording.conversationId, false)
}

/** The microphone failed while recording. */
internal fun ChatEngine.failRecording() {
    cancelRecording()
    notify(L("voiceNote.recordFailed"))
}

/** Plays the pending note, or stops it when it is already playing. */
fun ChatEngine.previewVoiceNote() {
    val bytes = pendingVoiceBytes ?: return
    voiceRequest++
    if (player.state.value.key == VoicePlayer.PREVIEW) {
        player.stop()
        return
    }
    voiceConversation = _state.value.pendingVoice?.conversationId
    if (!player.play(VoicePlayer.PREVIEW, bytes.copyOf())) notify(L("voiceNote.playError"))
}

/** Throws the pending note away. */
fun ChatEngine.discardVoiceNote() {
    if (player.state.value.key == VoicePlayer.PREVIEW) player.stop()
    pendingVoiceBytes?.fill(0)
    pendingVoiceBytes = null
    _state.update { it.copy(pendingVoice = null) }
}

/** Plays the note stored under [key]; the latest tap wins (see [PlayVoice]). */
fun ChatEngine.playVoice(conversationId: String, key: String, messageId: String?) {
    val request = ++voiceRequest
    scope.launch { PlayVoice(this@playVoice, request, conversationId, key, messageId)() }
}

fun ChatEngine.stopVoice() {
    voiceRequest++
    player.stop()
}

fun ChatEngine.seekVoice(position: Float) = player.seek(position)

fun ChatEngine.setVoiceRate(rate: Float) = player.setRate(rate)

/** A note ended: the chat's next voice note that is here plays on. True if one does. */
internal fun ChatEngine.onVoiceFinished(key: String): Boolean {
    val conversationId = voiceConversation ?: return false
    if (key == VoicePlayer.PREVIEW) return false
    val next = nextVoiceNote(_state.value.threads[conversationId].orEmpty(), key) ?: return false
    val attachment = next.attachment ?: return false
    val nextKey = attachment.key?.takeIf { attachment.state == null || attachment.state == StoredAttachment.READY } ?: return false
    playVoice(conversationId, nextKey, next.id)
    return true
}

/** Whether a call is on: notes then sound with the call's voice, and the microphone stays closed. */
internal fun ChatEngine.voiceOverCall(): Boolean = call.value.active

/** A call began or ended: the note playing stops and a recording is dropped. */
internal fun ChatEngine.voiceCallChanged() {
    if (player.state.value.key != null) stopVoice()
    if (voiceOverCall()) cancelRecording()
}

/**
 * Sends the pending note; with [disguise], as the chat's voice-disguise preset turns it
 * ([VoiceDisguiser]), and a failed disguise keeps the note pending and says why.
 */
fun ChatEngine.sendVoiceNote(disguise: Boolean = false) {
    val pending = _state.value.pendingVoice ?: return
    val recorded = pendingVoiceBytes ?: return
    if (pending.disguising) return
    val preset = conversation(pending.conversationId)?.let { peerSettings(it.peerId).voiceDisguisePreset }
    if (player.state.value.key == VoicePlayer.PREVIEW) player.stop()
    scope.launch {
        val bytes = if (disguise && preset != null) {
            _state.update { it.copy(pendingVoice = PendingVoice(pending.conversationId, pending.durationMs, disguising = true, reply = pending.reply)) }
            try {
                withContext(Dispatchers.Default) { disguiseBytes(recorded, preset) }
            } catch (e: VoiceDisguise.Failure) {
                _state.update { it.copy(pendingVoice = pending) }
                notify(e.message ?: L("notice.disguiseFailed"))
                return@launch
            }
        } else {
            recorded.copyOf()
        }
        discardVoiceNote()
        sendVoiceBytes(pending, bytes)
    }
}

/** Keeps [bytes] sealed under a new file key, shows the note in its thread and starts its upload and announce. */
internal suspend fun ChatEngine.sendVoiceBytes(pending: PendingVoice, bytes: ByteArray) {
    val id = pending.conversationId
    val conversation = conversation(id) ?: return
    val key = FileKeys.newKey()
    try {
        withContext(dispatcher) { files.write(ChatEngine.attachmentFile(key), bytes, chatId = id) }
    } finally {
        bytes.fill(0)
    }
    val clientMsgId = UUID.randomUUID().toString()
    val now = System.currentTimeMillis()
    val ttl = peerSettings(conversation.peerId).disappearingSeconds.takeIf { it > 0 }
    appendMessage(
        id,
        StoredMessage(
            id = "local-$clientMsgId", clientMsgId = clientMsgId, mine = true, text = "", sentAt = now,
            delivery = "sending", reply = pending.reply, expireAt = ttl?.let { now + it * 1000L },
            attachment = StoredAttachment(
                kind = FileMeta.AUDIO, name = VOICE_NOTE_NAME, size = bytes.size.toLong(), durationMs = pending.durationMs,
                key = key, state = StoredAttachment.PENDING,
            ),
        ),
    )
    _state.update { it.copy(transfers = it.transfers + clientMsgId) }
    uploadJobs[clientMsgId] = scope.launch { sendAttachment(clientMsgId, id, false) }
}

private const val VOICE_NOTE_NAME = "nota-de-voz.m4a"
