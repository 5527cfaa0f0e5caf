package com.vellabex.core.api

import kotlinx.serialization.Serializable

/**
 * Body of a conversation delete request; [scope] selects what the delete applies to.
 */
@Serializable
data class DeleteConversationRequest(
    val scope: String,
)
