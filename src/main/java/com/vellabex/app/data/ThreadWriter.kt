/*
 * Encodes the messages into UTF-8 JSON bytes with truchiJson and ChatEngine.messagesSerializer,
 * then hands the file, bytes and conversation id to the engine's writeSealed.
 */
package com.vellabex.app.data

import com.vellabex.core.session.StoredMessage
import com.vellabex.core.truchiJson

/** Persist [messages] as the sealed thread file of [conversationId]. */
internal class ThreadWriter(
    private val engine: ChatEngine,
    private val conversationId: String,
    private val messages: List<StoredMessage>,
) {
    suspend operator fun invoke() {
        // The path depends only on the conversation id.
        val file = ChatEngine.threadFile(conversationId)
        val payload = truchiJson
            .encodeToString(ChatEngine.messagesSerializer, messages)
            .encodeToByteArray()
        engine.writeSealed(file, payload, conversationId)
    }
}
