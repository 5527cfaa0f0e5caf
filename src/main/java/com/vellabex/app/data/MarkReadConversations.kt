/*
 * Zeroes the unread count of the matching conversation in the engine's stored list.
 */
package com.vellabex.app.data

import com.vellabex.core.session.StoredConversation

/** Clears the conversation's unread count. */
internal suspend fun markReadConversations(engine: ChatEngine, conversationId: String) =
    engine.updateConversations { conversations ->
        conversations.map { conversation ->
            if (conversation.id == conversationId) {
                conversation.copy(unread = 0)
            } else {
                // Non-matching conversations pass through unchanged, so an unknown id changes
                // nothing.
                conversation
            }
        }
    }
