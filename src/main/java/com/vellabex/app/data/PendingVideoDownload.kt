/*
 * Sets the message attachment's key and pending status through the engine, then schedules that
 * message's download.
 */
package com.vellabex.app.data

import com.vellabex.core.session.StoredAttachment
import com.vellabex.core.session.StoredMessage

/** Marks video [key] of [messageId] as pending and schedules its download. */
internal class PendingVideoDownload(
    private val engine: ChatEngine,
    private val conversationId: String,
    private val messageId: String,
    private val key: String,
) {
    suspend operator fun invoke() {
        // A message with no attachment keeps a null attachment, so only existing attachments take
        // the key.
        engine.updateMessage(conversationId, messageId) { msg: StoredMessage ->
            msg.copy(
                attachment = msg.attachment?.copy(key = key, status = "pending"),
            )
        }
        engine.scheduleDownload(conversationId, messageId)
    }
}
