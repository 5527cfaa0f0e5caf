package com.vellabex.app.data

import com.vellabex.core.session.StoredConversation
import com.vellabex.core.session.StoredMessage

// Re-sends a stored message, marked as a resend of its original id.
suspend fun ChatEngine.resendUnopenedMessage(conv: StoredConversation, clientMsgId: String, stored: StoredMessage, ttl: Int?) {
    val peerId = conv.id
    // Sent to [conv.id], with [stored.id] marking this payload as a resend of the original.
    transmit(
        peerId,
        clientMsgId,
        textPayload(stored.text, ttl, stored.reply, stored.id),
    )
}
