package com.vellabex.app.data

/**
 * The sync a wake runs: hands the push's [kind] and payload [pm] to [ChatEngine.syncFromWake].
 */
public suspend fun syncWake(engine: ChatEngine, kind: String, pm: String) {
    // Suspends until the engine's sync returns; any exception it throws reaches the caller.
    engine.syncFromWake(kind, pm)
}
