package com.vellabex.app.data

import com.vellabex.core.session.StoredMessage
import com.vellabex.core.truchiJson

/** Encodes the updated message list and writes it sealed to the conversation's thread file. */
internal class UpdateMessagesWrite(
    private val engine: ChatEngine,
    private val conversationId: String,
    private val after: List<StoredMessage>,
) {
    suspend operator fun invoke() {
        // The whole file is rewritten, so after must hold every message of the conversation.
        engine.writeSealed(
            ChatEngine.threadFile(conversationId),
            truchiJson.encodeToString(ChatEngine.messagesSerializer, after).toByteArray(),
            conversationId,
        )
    }
}
