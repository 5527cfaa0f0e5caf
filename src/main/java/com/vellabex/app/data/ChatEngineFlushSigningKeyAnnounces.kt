package com.vellabex.app.data

import com.vellabex.core.protocol.PrivacyControls
import com.vellabex.core.protocol.TextMessagePayload
import kotlinx.coroutines.launch

/** Lanza en segundo plano el barrido de anuncios de clave de firma. */
internal fun ChatEngine.flushSigningKeyAnnouncesSoon() {
    // The caller does not wait. firstLoad runs the sweep on the IO dispatcher.
    scope.launch {
        firstLoad { flushSigningKeyAnnounces() }
    }
}

/**
 * Sends this account's signing key to each chat queued in `signingKeyPending`, in order; one that
 * can't go now stays queued for the next hello, a chat that is gone leaves the queue.
 */
internal suspend fun ChatEngine.flushSigningKeyAnnounces() = guard("Clave de firma") {
    for (conversationId in saved.signingKeyPending) {
        val payload = TextMessagePayload(body = "", sk = localKeys().signing.publicKey)
        if (conversation(conversationId) != null && !transmit(conversationId, PrivacyControls.clientMsgId(), payload, control = true)) continue
        saved = saved.copy(signingKeyPending = saved.signingKeyPending - conversationId)
        persistState()
    }
}
