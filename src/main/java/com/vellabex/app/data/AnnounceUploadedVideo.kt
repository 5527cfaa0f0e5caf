package com.vellabex.app.data

import com.vellabex.core.session.StoredAttachment

/**
 * Apunta el adjunto del mensaje al video ya subido.
 */
suspend fun ChatEngine.announceUploadedVideo(
    conversationId: String,
    clientMsgId: String,
    uploaded: String,
) {
    // A message without an attachment stays unchanged; the finished session is forgotten.
    updateMessageByClientId(conversationId, clientMsgId) { message ->
        message.copy(attachment = message.attachment?.copy(blobId = uploaded, uploadId = null, state = StoredAttachment.READY))
    }
}
