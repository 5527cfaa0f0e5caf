package com.vellabex.app.data

/** Sondeo periódico: refresca el estado del engine. */
internal suspend fun pollStatus(engine: ChatEngine) {
    // Not wrapped, so any exception from the refresh reaches the caller.
    engine.refreshStatus()
}
