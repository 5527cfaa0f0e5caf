package com.vellabex.app.data

import com.vellabex.core.session.StoredMessage

/**
 * Marks a conversation's unread incoming, non-system messages as read at [now].
 */
internal suspend fun markReadMessages(engine: ChatEngine, conversationId: String, now: Long) =
    engine.updateMessages(conversationId) { messages ->
        messages.map { message ->
            if (message.mine || message.system || message.readAt != null) {
                // Own, system and already-read messages keep their readAt, so a repeat call never
                // moves the read time.
                message
            } else {
                message.copy(readAt = now)
            }
        }
    }
