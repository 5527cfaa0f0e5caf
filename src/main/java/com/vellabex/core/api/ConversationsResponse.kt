/*
 * Wraps a list of conversations, serialized under the property name conversations.
 */
package com.vellabex.core.api

import kotlinx.serialization.Serializable

@Serializable
data class ConversationsResponse(
    val conversations: List<ConversationDto>,
)
