package com.vellabex.app.data

/**
 * body of [ChatEngine.retryUpload]: marks the message as sending again and
 * re-delivers its attachment under the same client id.
 */
internal suspend fun ChatEngine.retryUploadBody(
    conversationId: String,
    clientId: String,
) {
    // status is set first so the message shows as sending during delivery.
    updateMessageByClientId(conversationId, clientId) { it.copy(status = "sending") }
    deliverAttachment(conversationId, clientId)
}
