package com.vellabex.app.data

import kotlinx.coroutines.delay

/** Waits from [now] until [next], then publishes the typing state. */
internal class PublishTypingLater(
    private val engine: ChatEngine,
    private val next: Long,
    private val now: Long,
) {
    suspend operator fun invoke() {
        // Waits next minus now ms; a non-positive gap publishes at once.
        delay(next - now)
        engine.publishTyping()
    }
}
