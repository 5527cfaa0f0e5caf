package com.vellabex.app.data

import com.vellabex.core.session.StoredConversation
import com.vellabex.core.session.StoredMessage

/**
 * Reenvía [message] por [conversation] con un payload de texto nuevo, que
 * conserva su respuesta, su id y el [ttl].
 */
internal suspend fun ChatEngine.resendUnopenedMessage(
    conversation: StoredConversation,
    clientMsgId: String,
    message: StoredMessage,
    ttl: Int?,
) {
    val chatId = conversation.id
    // The payload is rebuilt from the stored message, reusing its id and reply. clientMsgId comes
    // from the caller.
    val payload = textPayload(message.text, ttl, reply = message.reply, messageId = message.id)
    transmit(chatId, clientMsgId, payload)
}
