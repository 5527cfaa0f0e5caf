/*
 * Stores a key on a video message's attachment, marks it "pending", then schedules its download.
 */
package com.vellabex.app.data

import com.vellabex.core.session.StoredMessage

private suspend fun ChatEngine.openVideoPending(
    conversationId: String,
    messageId: String,
    key: String
) {
    updateMessage(conversationId, messageId) { message ->
        pendingVideoMessage(key, message)
    }
    scheduleDownload(conversationId, messageId)
}

/**
 * A message with a null attachment keeps it null; otherwise only key and status change.
 */
private fun pendingVideoMessage(key: String, message: StoredMessage) =
    message.copy(
        attachment = message.attachment?.copy(
            key = key,
            status = "pending"
        )
    )
