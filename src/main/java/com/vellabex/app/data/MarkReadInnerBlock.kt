package com.vellabex.app.data

/** Send the encrypted read receipt for a conversation. */
internal class MarkReadInnerBlock(private val engine: ChatEngine, private val conversationId: String) {
    suspend operator fun invoke() {
        // Callers run this inside withThreads, as MarkReadBlock does.
        engine.sendEncryptedRead(conversationId)
    }
}
