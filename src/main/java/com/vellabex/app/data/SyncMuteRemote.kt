package com.vellabex.app.data

/**
 * Writes the per-conversation desired mute to the server, then, if the server-side value still
 * matches that desire and it isn't yet recorded as synced, records it in the synced mutes and
 * persists the state. A desire that changed in the meantime is left unrecorded.
 */
internal class SyncMuteRemote(
    private val engine: ChatEngine,
    private val conversationId: String,
    private val muted: Boolean,
) {
    suspend operator fun invoke() {
        // The request runs outside withThreads, so the desired mute can change while it is in
        // flight.
        engine.api.setConversationMuted(conversationId, muted)
        engine.withThreads {
            // Rechecked under withThreads; a changed desire or an already-recorded equal value
            // skips the write and persist.
            if (engine.serverMuted(conversationId) == muted && engine.saved.syncedMutes[conversationId] != muted) {
                engine.saved = engine.saved.copy(syncedMutes = engine.saved.syncedMutes + (conversationId to muted))
                engine.persistState()
            }
        }
    }
}
