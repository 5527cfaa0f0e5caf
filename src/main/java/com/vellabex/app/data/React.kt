/*
 * Sends a reaction to a message as an empty-text payload, then sets the same reaction on the local
 * copy.
 */
package com.vellabex.app.data

import com.vellabex.core.protocol.TextMessagePayload
import java.util.UUID

internal suspend fun ChatEngine.reactBody(messageId: String, conversationId: String, reaction: String) {
    // Messages with a local- id are skipped, so no reaction is sent or stored.
    if (messageId.startsWith("local-")) return
    val outgoingId = UUID.randomUUID().toString()
    val payload = TextMessagePayload(
        sk = localKeys().signing.publicKey,
        body = "",
        reactTo = messageId,
        reaction = reaction,
    )
    transmit(conversationId, outgoingId, payload, true)
    // Apply the reaction to the local copy of the message; an empty reaction clears it.
    updateMessage(conversationId, messageId) {
        it.copy(myReaction = reaction.ifEmpty { null })
    }
}
