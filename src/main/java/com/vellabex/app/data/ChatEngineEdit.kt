/*
 * Sends an edit as a new text message with a fresh client id through the outbox, then rewrites the
 * local copy of the original.
 */
package com.vellabex.app.data

import com.vellabex.core.protocol.TextMessagePayload
import java.util.UUID

/**
 * Edita un mensaje propio ya enviado: manda un texto nuevo con
 * `editedMessageId` y actualiza en local el cuerpo y la marca de editado.
 */
internal suspend fun ChatEngine.edit(conversationId: String, body: String, messageId: String) {
        val newClientMsgId = UUID.randomUUID().toString()
        val payload = TextMessagePayload(
            senderId = localKeys().signing.publicKey,
            body = body,
            editedMessageId = messageId,
        )
        transmit(conversationId, newClientMsgId, payload, outbox = true)
        // The local update targets the original messageId, not newClientMsgId.
        updateMessage(conversationId, messageId) { m ->
            m.copy(body = body, edited = true)
        }
    }
