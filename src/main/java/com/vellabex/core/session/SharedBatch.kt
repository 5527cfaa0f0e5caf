package com.vellabex.core.session

import kotlinx.serialization.Serializable

/**
 * A pending share: what was shared and where to send it. `conversationId` is the primary
 * conversation, while `conversationIds` is the full target set.
 */
@Serializable
data class SharedBatch(
    val id: String,
    val conversationId: String,
    val createdAt: Long,
    val items: List<SharedItem>,
    // The conversations the batch is sent to. May be empty; read through [targets], which falls back
    // to the addressed conversation.
    val conversationIds: List<String> = emptyList(),
) {
    /**
     * An empty list falls back to the addressed conversation; otherwise conversationId is not
     * added. Duplicates collapse in first-seen order, so ["a","b","a"] gives ["a","b"].
     */
    val targets: List<String>
        get() = conversationIds.ifEmpty { listOf(conversationId) }.distinct()
}
