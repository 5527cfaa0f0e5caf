/*
 * Deletes a message: unless its id starts with "local-", it first sends the other side a control
 * payload naming the deleted id, then always marks the message deleted locally.
 */
package com.vellabex.app.data

import com.vellabex.core.protocol.TextMessagePayload
import java.util.UUID

internal suspend fun ChatEngine.deleteBody(
    conversationId: String,
    messageId: String
) {
    if (!messageId.startsWith("local-")) { // los mensajes locales no se avisan al otro extremo
        val clientMessageId = UUID.randomUUID().toString()
        // An empty body with deleteOf set carries the delete request, along with our signing
        // public key.
        val payload = TextMessagePayload(
            sk = localKeys().signing.publicKey,
            body = "",
            deleteOf = messageId
        )
        transmit(conversationId, clientMessageId, payload, control = true)
    }
    markDeleted(conversationId, messageId)
}
