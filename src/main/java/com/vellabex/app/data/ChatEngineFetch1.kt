package com.vellabex.app.data

import com.vellabex.core.session.StoredAttachment
import com.vellabex.core.session.StoredMessage
import java.util.UUID

/** Marca el adjunto del mensaje como pendiente de descarga con su clave. */
private fun markPending(key: String, m: StoredMessage): StoredMessage =
    m.copy(attachment = m.attachment?.copy(key = key, status = "pending"))

/**
 * Marca el adjunto de un mensaje como pendiente, guarda la acción diferida (si la hay)
 * bajo la clave del adjunto y programa la descarga.
 */
private suspend fun ChatEngine.fetch(conversationId: String, messageId: String, action: AttachmentAction?) {
    val message = findMessage(conversationId, messageId) ?: return
    val attachment: StoredAttachment = message.attachment ?: return
    // Without a blob id nothing is marked pending or scheduled.
    if (attachment.blobId == null) return
    // Reuses an existing key, so a repeated fetch keeps the same pendingActions entry. A random
    // key is created only when none exists.
    val key = attachment.key ?: UUID.randomUUID().toString()
    updateMessage(conversationId, messageId) { markPending(key, it) }
    // Acción diferida por adjunto: (conversationId, acción).
    if (action != null) pendingActions[key] = conversationId to action
    scheduleDownload(conversationId, messageId)
}
