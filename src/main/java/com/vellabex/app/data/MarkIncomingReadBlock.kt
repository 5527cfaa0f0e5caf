/*
 * Stamps each unread incoming, non-system message in one conversation with the given read time,
 * through the engine's message update.
 */
package com.vellabex.app.data

import com.vellabex.core.session.StoredMessage

/** Mark incoming, non-system messages of a conversation as read. */
internal class MarkIncomingReadBlock(private val engine: ChatEngine, private val conversationId: String, private val now: Long) {
    private fun markUnread(now: Long, messages: List<StoredMessage>): List<StoredMessage> =
        messages.map {
            // Already-read messages keep their first readAt.
            if (!it.mine && !it.system && it.readAt == null) it.copy(readAt = now) else it
        }

    suspend operator fun invoke() {
        engine.updateMessages(conversationId) { markUnread(now, it) }
    }
}
