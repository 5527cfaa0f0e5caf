package com.vellabex.app.data

import com.vellabex.core.protocol.TextMessagePayload
import java.util.UUID

/**
 * Edits a previously sent text message: sends the new body referencing [messageId],
 * then updates the local copy and marks it edited.
 */
internal suspend fun ChatEngine.editBody(conversationId: String, messageId: String, newBody: String) {
    val payload = TextMessagePayload(body = newBody, editOf = messageId, sk = localKeys().signing.publicKey)
    // The send gets a fresh id; only editOfId names the message being edited.
    transmit(conversationId, UUID.randomUUID().toString(), payload, control = true)
    // Runs after transmit, so a throwing send leaves the local copy unedited.
    updateMessage(conversationId, messageId) { it.copy(text = newBody, edited = true) }
}
