package com.vellabex.app.data

import com.vellabex.core.protocol.TextMessagePayload
import java.util.UUID

/**
 * Edits a previously sent text message: sends the new body referencing [messageId],
 * then updates the local copy and marks it edited.
 */
suspend fun ChatEngine.edit(conversationId: String, messageId: String, newBody: String) {
    val payload = TextMessagePayload(body = newBody, editOfId = messageId, senderSignPub = localKeys().signing.publicKey)
    // The send gets a fresh id; only editOfId names the message being edited.
    transmit(conversationId, UUID.randomUUID().toString(), payload, forceDirect = true)
    // Runs after transmit, so a throwing send leaves the local copy unedited.
    updateMessage(conversationId, messageId) { it.copy(body = newBody, edited = true) }
}
