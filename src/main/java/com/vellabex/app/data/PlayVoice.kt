package com.vellabex.app.data

import com.vellabex.core.i18n.L

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads note [key] off the main thread and plays it, but only if this is still the latest
 * request and [conversationId] is still the open conversation; otherwise the player is
 * stopped. [messageId] is recorded as the last heard voice note once playback starts.
 */
internal class PlayVoice(
    private val engine: ChatEngine,
    private val request: Int,
    private val conversationId: String,
    private val key: String,
    private val messageId: String?,
) {
    suspend operator fun invoke() {
        // Read failures become null instead of throwing.
        val bytes = withContext(Dispatchers.IO) {
            runCatching { engine.files.read(ChatEngine.attachmentFile(key)) }.getOrNull()
        }
        if (request != engine.voiceRequest) return // a newer tap superseded this load
        // Leaving the conversation stops playback silently; only failed reads notify.
        if (bytes == null || engine._state.value.openConversationId != conversationId) {
            // Unreadable or no longer on screen: stop any playback.
            engine.player.stop()
            if (bytes == null) engine.notify(L("voiceNote.playError"))
            return
        }
        // Set before play, so it stays set even if play fails.
        engine.voiceConversation = conversationId
        if (!engine.player.play(key, bytes)) {
            engine.notify(L("voiceNote.playError"))
            return
        }
        // Recorded only after successful playback; a null messageId keeps the previous value.
        if (messageId != null) engine._lastHeardVoice.value = messageId
    }
}
