package com.vellabex.app.data

/**
 * Apunta el adjunto del mensaje al video ya subido.
 */
suspend fun ChatEngine.announceUploadedVideo(
    conversationId: String,
    clientMsgId: String,
    uploaded: String,
) {
    // A message without an attachment stays unchanged, and only url is replaced.
    updateMessageByClientId(conversationId, clientMsgId) { message ->
        message.copy(attachment = message.attachment?.copy(url = uploaded))
    }
}
