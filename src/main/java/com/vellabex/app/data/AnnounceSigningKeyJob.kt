package com.vellabex.app.data

import com.vellabex.core.protocol.PrivacyControls
import kotlinx.coroutines.delay

/**
 * Queues an announce of this account's signing key for the conversation,
 * persists it and flushes the queued announces after a short wait.
 */
internal class AnnounceSigningKeyJob(
    private val engine: ChatEngine,
    private val conversationId: String,
) {
    suspend operator fun invoke() {
        // The announce is queued and persisted before the wait, so it survives if this job is
        // cancelled during the delay.
        engine.saved = PrivacyControls.queueAnnounce(engine.saved, conversationId)
        engine.persistState()
        delay(3_000L)
        engine.flushSigningKeyAnnouncesSoon()
    }
}
