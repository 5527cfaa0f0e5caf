package com.vellabex.app.data

import com.vellabex.core.relay.RelayEvent

/**
 * Procesa un evento del relé dentro de `guard`, con la etiqueta "Relay".
 */
internal suspend fun ChatEngine.relayGuarded(event: RelayEvent) {
    // Every relay event is handled through guard, tagged "Relay".
    guard("Relay") { onRelay(event) }
}
