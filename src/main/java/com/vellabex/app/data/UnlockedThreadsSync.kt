package com.vellabex.app.data

/**
 * All effects come from withThreads itself, since its block is empty.
 */
class UnlockedThreadsSync(private val engine: ChatEngine) {
    suspend operator fun invoke() {
        // An empty pass through withThreads.
        engine.withThreads { }
    }
}
