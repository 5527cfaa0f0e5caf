package com.vellabex.core.session

import kotlinx.serialization.Serializable

/**
 * Acknowledgment payload for a view-once message, identifying the message
 * by its conversation id and message id.
 */
@Serializable
data class ViewOnceAck(
    val conversationId: String,
    val messageId: String,
)
