package com.vellabex.app.data

/** Send the read receipt inside the engine's thread guard. */
internal class MarkReadBlock(private val engine: ChatEngine, private val conversationId: String) {
    suspend operator fun invoke() {
        // A new inner block is built on each call, so receipts share no state.
        engine.withThreads { MarkReadInnerBlock(engine, conversationId).invoke() }
    }
}
