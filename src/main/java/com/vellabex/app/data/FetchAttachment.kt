package com.vellabex.app.data

import com.vellabex.core.session.StoredAttachment
import java.util.UUID

/**
 * Marks an attachment as pending, remembers [action] for it and schedules its
 * download.
 */
suspend fun ChatEngine.fetch(
    conversationId: String,
    messageId: String,
    action: AttachmentAction?,
) {
    val msg = findMessage(conversationId, messageId) ?: return
    val att = msg.attachment ?: return
    // No blobId leaves nothing to download, so the message is not marked pending.
    if (att.blobId == null) return
    // Reuse the attachment's existing key; a fresh one only if it has none.
    val key = att.key ?: UUID.randomUUID().toString()
    updateMessage(conversationId, messageId) { it.copy(attachment = it.attachment?.copy(state = StoredAttachment.PENDING, key = key)) }
    if (action != null) {
        // Keyed by attachment key, so fetching again with an action replaces the earlier one.
        pendingActions[key] = Pair(conversationId, action)
    }
    scheduleDownload(conversationId, messageId)
}
