package com.vellabex.core.api

import kotlinx.serialization.Serializable

/** Body of a conversation delete response. */
@Serializable
data class DeleteConversationResponse(
    val ok: Boolean,
    val scope: String,
    val conversationId: String,
)
