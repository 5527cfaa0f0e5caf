package com.vellabex.app.data

/**
 * The sync a wake runs: hands the push's [kind] and payload [pm] to [ChatEngine.syncFromWake].
 */
public suspend fun syncWake(engine: ChatEngine, kind: String, pm: String) {
    // Suspends until the engine's sync returns; any exception it throws reaches the caller.
    engine.syncFromWake(kind, pm)
}

/**
 * A message wake: once the state is loaded, an active account fetches what the relay kept for it
 * (the inbox), without waiting for the relay link.
 */
internal suspend fun ChatEngine.syncFromWake(kind: String, pm: String) {
    loaded.await()
    if (_state.value.phase == AccountPhase.ACTIVE) syncInbox()
}
