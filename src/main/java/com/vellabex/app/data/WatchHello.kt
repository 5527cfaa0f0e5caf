package com.vellabex.app.data

import kotlinx.coroutines.delay

/**
 * Tras [afterMs], vuelve a conectar el relay si el mismo intento
 * ([started]) sigue sin estar listo y el relay aún hace falta.
 */
suspend fun ChatEngine.watchHello(
    afterMs: Long,
    started: Long,
) {
    delay(afterMs)
    // A newer connect attempt changes relayConnectStartedAt, so an outdated watcher exits without
    // reconnecting.
    if (relayConnectStartedAt != started || relay.isReady() || !callsNeedRelay()) return
    if (!relayWanted()) return
    if (_state.value.phase != AccountPhase.ACTIVE) return
    connectRelay()
}
