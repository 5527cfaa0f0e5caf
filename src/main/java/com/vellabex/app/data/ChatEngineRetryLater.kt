package com.vellabex.app.data

import kotlinx.coroutines.delay

/** Espera con backoff cuadrático y reintenta la entrega del adjunto si el relay sigue conectado. */
internal suspend fun ChatEngine.retryLater(
    attempt: Int,
    conversationId: String,
    clientMsgId: String,
) {
    // 30 s, 2 min, 4,5 min...
    delay(30_000L * attempt * attempt)
    // After the wait, delivery is retried only if the relay is still connected; otherwise nothing
    // is rescheduled here.
    if (_state.value.relayConnected) sendAttachment(clientMsgId, conversationId, false)
}
