package com.vellabex.app.data

import com.vellabex.core.session.ResendChain
import com.vellabex.core.session.StoredConversation
import com.vellabex.core.session.StoredMessage
import java.util.UUID

/**
 * body of [ChatEngine.retrySend]: a message still carrying a local id is sent
 * again under its client id. any other message gets a fresh local id and
 * resend carry and is sealed anew. view-once attachments are never re-sent.
 */
internal suspend fun ChatEngine.retrySendBody(
    message: StoredMessage,
    conversation: StoredConversation,
    conversationId: String,
) {
    // lifetime in whole seconds from send to expiry, e.g. sentAt 1000 and expireAt 61000 give 60.
    // no expiry or a value under one second gives null, so no ttl is sent.
    val ttl =
        message.expireAt?.let { ((it - message.sentAt) / 1000).toInt() }
            ?.takeIf { it > 0 }
    val attachment = message.attachment
    if (message.id.startsWith("local-")) {
        // a local message without a client id has nothing to match, so the retry is dropped.
        val clientId = message.clientMsgId ?: return
        updateMessageByClientId(conversationId, clientId) { it.copy(status = "sending") }
        if (attachment != null) {
            // the stored retry entry for this client id is cleared before the attachment is
            // delivered again.
            uploadRetries.remove(clientId)
            deliverAttachment(conversationId, clientId)
            return
        }
        // while disconnected this only starts a reconnect; the text is not transmitted on this
        // call.
        if (!relay.isConnected) {
            connectRelay()
            return
        }
        transmit(
            conversationId,
            clientId,
            textPayload(message.text, ttl, message.reply, message.resendOf, message.resendOfMore),
        )
        return
    }
    if (attachment?.viewOnce == true) return
    // the peer's prekeys are dropped before the message is sealed anew.
    trust.forgetPrekeys(conversation.peerId)
    val newLocal = UUID.randomUUID().toString()
    // build the fresh resend carry; the chain root's reset is marked done
    // and persisted before the message is re-sent
    val (linkStart, linkMore) =
        ResendChain
            .next(message.id, message.resendOf, message.resendOfMore)
    val resolvedRoot =
        ResendChain
            .root(linkStart, linkMore)
    if (resolvedRoot != null) {
        saved = saved.copy(resetResends = saved.resetResends.markDone(resolvedRoot))
        persistState()
    }
    // remote id, key and epoch are cleared so the attachment is uploaded again; delivery and read
    // marks are reset for the new send.
    updateMessage(conversationId, message.id) {
        it.copy(
            id = "local-$newLocal",
            clientMsgId = newLocal,
            status = "sending",
            attachment = it.attachment?.copy(remoteId = null, remoteKey = null, uploadEpoch = null),
            deliveredAt = null,
            readAt = null,
            resendOf = linkStart,
            resendOfMore = linkMore,
        )
    }
    if (attachment != null) {
        deliverAttachment(conversationId, newLocal)
        return
    }
    transmit(
        conversationId,
        newLocal,
        textPayload(message.text, ttl, message.reply, linkStart, linkMore),
    )
}
