package com.vellabex.app.data

import com.vellabex.core.session.StoredConversation
import com.vellabex.core.session.StoredMessage

import java.util.UUID

/** Reenvío de un mensaje: los pendientes locales reutilizan su clientMsgId; el resto se clona con uno nuevo. */
suspend fun ChatEngine.retrySend(
    message: StoredMessage,
    conversation: StoredConversation,
    conversationId: String,
) {
    // Un mensaje efímero conserva su TTL original en segundos, si es positivo.
    val keepTtl = message.expireAt
        ?.let { ((it - message.sentAt) / 1000).toInt() }
        ?.takeIf { it > 0 }
    // Local ids keep their clientMsgId, so the same entry is resent in place instead of cloned.
    if (message.id.startsWith("local-")) {
        // Without a clientMsgId there is nothing to match the entry by, so the retry is dropped.
        val clientMsgId = message.clientMsgId ?: return
        updateMessageByClientId(conversationId, clientMsgId) { it.copy(status = "sending") }
        if (message.attachment != null) {
            // Removing the uploadRetries entry lets this manual retry start the attachment
            // delivery afresh.
            uploadRetries.remove(clientMsgId)
            deliverAttachment(conversationId, clientMsgId)
        } else {
            // With the relay down, only a reconnect is started; the message stays in "sending" and
            // is not transmitted here.
            if (!relay.isConnected) {
                connectRelay()
                return
            }
            transmit(
                conversationId,
                clientMsgId,
                textPayload(message.text, keepTtl, message.reply, message.resendOf),
            )
        }
        return
    }
    // View-once attachments are never resent once they have left the local state.
    if (message.attachment?.viewOnce == true) return
    trust.forgetPrekeys(conversation.peerId)
    val clientMsgId = UUID.randomUUID().toString()
    // Se clona con id local nuevo y sin los datos de la entrega anterior.
    updateMessage(conversationId, message.id) {
        it.copy(
            id = "local-$clientMsgId",
            clientMsgId = clientMsgId,
            status = "sending",
            attachment = it.attachment?.copy(
                blobId = null,
                blobKey = null,
                uploadedAt = null,
            ),
            deliveredAt = null,
            readAt = null,
            resendOf = message.id,
        )
    }
    if (message.attachment != null) {
        deliverAttachment(conversationId, clientMsgId)
        return
    }
    // The clone carries the original id both in resendOf and in the payload.
    transmit(
        conversationId,
        clientMsgId,
        textPayload(message.text, keepTtl, message.reply, message.id),
    )
}
