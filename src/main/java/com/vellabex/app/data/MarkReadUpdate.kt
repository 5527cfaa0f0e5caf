/*
 * Resets one conversation's unread count by passing a mapping over the stored list to
 * updateConversations.
 */
package com.vellabex.app.data

import com.vellabex.core.session.StoredConversation

private suspend fun ChatEngine.markReadUpdate(conversationId: String) {
    updateConversations { conversations ->
        markReadConversations(conversations, conversationId)
    }
}

private fun markReadConversations(
    conversations: List<StoredConversation>,
    conversationId: String
): List<StoredConversation> = conversations.map { conversation ->
    if (conversation.id == conversationId)
        // Unmatched entries pass through unchanged, so an unknown id changes nothing.
        conversation.copy(unreadCount = 0) else conversation
}
