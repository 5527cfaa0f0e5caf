/*
 * Serializable value that groups pending strings under a conversation id and a line id, with an
 * optional sender.
 */
package com.vellabex.core.session

import kotlinx.serialization.Serializable

@Serializable
data class UndecryptedGroup(
    val conversationId: String,
    val lineId: String,
    val pending: List<String>,
    /** Sender id, or null when unknown. */
    val senderId: String?,
    val firstAt: Long,
)
