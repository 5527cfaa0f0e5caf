/*
 * Serializable record of one conversation: its id, creation time as text, and member ids.
 */
package com.vellabex.core.api

import kotlinx.serialization.Serializable

@Serializable
data class ConversationDto(
    val id: String,
    val createdAt: String,
    val memberIds: List<String>,
)
