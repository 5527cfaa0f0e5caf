package com.vellabex.app.data

/** Post-upload update that stores the uploaded location on the message's attachment. */
internal class UploadVideoUpdate(
    private val engine: ChatEngine,
    private val conversationId: String,
    private val clientMsgId: String,
) {
    suspend operator fun invoke(url: String) {
        // A message without an attachment stays unchanged, because the safe call yields null.
        engine.updateMessageByClientId(conversationId, clientMsgId) { msg ->
            msg.copy(attachment = msg.attachment?.copy(url = url))
        }
    }
}
