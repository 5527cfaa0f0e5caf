package com.vellabex.app.data

/** Reintenta la subida de un adjunto cuyo intento anterior falló. */
suspend fun ChatEngine.retryUpload(conversationId: String, clientMsgId: String) {
    // Status goes back to "sending" before delivery is attempted again.
    updateMessageByClientId(conversationId, clientMsgId) { it.copy(status = "sending") }
    deliverAttachment(conversationId, clientMsgId)
}
