/*
 * Sends a reaction to one message as a payload with empty text aimed at that message's id, then
 * records the reaction on the stored copy of that message.
 */
package com.vellabex.app.data

import com.vellabex.core.protocol.TextMessagePayload

import java.util.UUID

internal class MessageReactionAction(
    private val messageId: String,
    private val engine: ChatEngine,
    private val conversationId: String,
    private val reaction: String,
) {
    suspend operator fun invoke() {
        // Ids with this prefix return before anything is sent or changed.
        if (messageId.startsWith("local-")) return
        val clientId = UUID.randomUUID().toString()
        val payload = TextMessagePayload(
            publicKey = engine.localKeys().signing.publicKey,
            text = "",
            targetId = messageId,
            reaction = reaction,
        )
        engine.transmit(conversationId, clientId, payload, isRead = true)
        // An empty reaction is stored as null on the message.
        engine.updateMessage(conversationId, messageId) { it.copy(reaction = reaction.ifEmpty { null }) }
    }
}
