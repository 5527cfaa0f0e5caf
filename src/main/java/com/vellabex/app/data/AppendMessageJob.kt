package com.vellabex.app.data

import com.vellabex.core.session.StoredMessage
import com.vellabex.core.session.ThreadOrder

/**
 * Inserts a message in thread order, keeping only the newest 2000 per
 * conversation, and deletes the attachment files of the messages that fall off.
 */
internal class AppendMessageJob(
    private val engine: ChatEngine,
    private val conversationId: String,
    private val message: StoredMessage,
) {
    suspend operator fun invoke() {
        // The evicted messages are captured inside the update and their files are deleted only
        // after it finishes.
        var evicted: List<StoredMessage> = emptyList()
        engine.updateMessages(conversationId) { current ->
            ThreadOrder.inserting(message, current)
                .also { evicted = it.take((it.size - 2000).coerceAtLeast(0)) }
                .takeLast(2000)
        }
        // Messages without an attachment pass a null key.
        evicted.forEach { engine.deleteAttachmentFiles(it.attachment?.key) }
        // Keep the conversation list ordered newest first.
        engine.updateConversations { list ->
            list.sortedByDescending { engine.lastActivity(it) }
        }
        if (message.expireAt != null) engine.expireLater()
    }
}
