package com.vellabex.core.session

import kotlinx.serialization.Serializable

/**
 * Notice about messages from a recipient in a conversation, identified by id only;
 * it carries no message content.
 */
@Serializable
data class DecryptNotice(
    /** Conversation the messages belong to. */
    val conversationId: String,
    /** The account the notice is about. */
    val recipientId: String,
    /** Ids of the affected messages. */
    val ids: List<String>,
    /** Why the notice was sent. */
    val reason: String,
)
