package com.vellabex.app.data

import com.vellabex.core.protocol.CallWake
import com.vellabex.core.protocol.PushMeta

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Atiende el aviso push de una llamada: espera a que el estado esté
 * cargado, anuncia la llamada si el remitente no está bloqueado y
 * mantiene el relay como mucho [budgetMs].
 */
suspend fun ChatEngine.wakeForCall(
    pm: String,
    zero: Long,
    cold: Boolean,
    budgetMs: Long,
) {
    loaded.await()
    // Pushes for an inactive account return before touching the relay.
    if (_state.value.phase != AccountPhase.ACTIVE) return
    val wake = CallWake.of(PushMeta.open(saved.pushKey, pm))
    // An unreadable push or a blocked sender still goes on to rescue the relay below.
    if (wake != null && !peerSettings(wake.fromDeviceId).blocked) {
        calls.beginWakeMeasure(wake.callId, zero, cold, relay.isReady())
        calls.announce(wake)
    }
    // Reinicia los intentos de HELLO antes de rescatar el relay.
    helloAttempts = 0
    rescueRelayForCall()
    // Waits at most budgetMs, and continues after a timeout.
    withTimeoutOrNull(budgetMs, wakeTimeoutAction(wake))
    // Si tras la espera nada necesita el relay, se desconecta.
    if (!relayWanted()) {
        reconnect?.cancel()
        relay.disconnect()
        _state.update { it.copy(relayConnected = false) }
    }
}
