package com.vellabex.app.data

import android.util.Log
import com.vellabex.app.forLog
import com.vellabex.core.api.ApiException
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.AttachmentLimits
import com.vellabex.core.protocol.FileKeys
import com.vellabex.core.protocol.attachmentSizeError
import com.vellabex.core.session.IdentityChangedException
import com.vellabex.core.session.StoredAttachment
import com.vellabex.core.session.StoredConversation
import com.vellabex.core.session.StoredMessage
import com.vellabex.core.session.StoredReply
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Only messages whose id still starts with "local-" become failed; any other message is returned
 * unchanged.
 */
private fun StoredMessage.markFailedIfLocal() = if (id.startsWith("local-")) copy(delivery = "failed") else this

/** Sube y anuncia el adjunto; si falla, lo marca como fallido y, según el error, lo reintenta más tarde. */
internal suspend fun ChatEngine.sendAttachment(clientMsgId: String, conversationId: String, tapped: Boolean) {
    try {
        // En cola, no en paralelo: una sola subida a la vez.
        uploads.withLock { uploadAndAnnounce(conversationId, clientMsgId) }
        uploadRetries.remove(clientMsgId)
    } catch (cancel: CancellationException) {
        // Cancellation is rethrown, so it is neither marked failed, reported, nor scheduled for
        // retry.
        throw cancel
    } catch (error: Exception) {
        Log.w("VellaBex", "Adjunto: ${error.forLog()}")
        updateMessageByClientId(conversationId, clientMsgId, StoredMessage::markFailedIfLocal)
        val issue = when (error) {
            is IdentityChangedException -> L("account.identityChangedNothingSent")
            is IOException -> userFacing(error, L("attach.sendFileFailed"))
            else -> L("attach.sendFileFailed")
        }
        if (foreground) notify(issue)
        // Reintentan los fallos de red, el 429 y los 5xx; los demás errores del servidor no.
        if (error is IOException && (error !is ApiException || error.status == 429 || error.status >= 500)) {
            val attempt = (uploadRetries[clientMsgId] ?: 0) + 1
            uploadRetries[clientMsgId] = attempt
            scope.launch { retryLater(attempt, conversationId, clientMsgId) }
        }
    } finally {
        // Runs on success, failure and cancellation alike, so the transfer and its progress are
        // always cleared.
        _state.update { it.copy(transfers = it.transfers - clientMsgId) }
        _progress.update { it - clientMsgId }
        // Removes the entry only if it still holds this coroutine's job, so a newer job under the
        // same id stays.
        if (uploadJobs[clientMsgId] == coroutineContext[Job]) uploadJobs.remove(clientMsgId)
    }
}

/**
 * Keeps [plain] sealed here under a new file key, shows it in the thread of [conversationId] as the
 * attachment that [stored] makes for that key, and starts its upload and announce. False when it
 * is refused before that (too large, no such chat).
 */
internal suspend fun ChatEngine.sendAttachment(
    conversationId: String,
    plain: ByteArray,
    caption: String?,
    quote: StoredReply?,
    stored: (key: String) -> StoredAttachment,
): Boolean {
    val conversation = conversation(conversationId) ?: return false
    if (plain.size > AttachmentLimits.MAX_PLAINTEXT_BYTES) {
        notify(attachmentSizeError(plain.size.toLong()))
        return false
    }
    val key = FileKeys.newKey()
    withContext(dispatcher) { files.write(ChatEngine.attachmentFile(key), plain, chatId = conversationId) }
    return showAndSend(conversation, UUID.randomUUID().toString(), caption, quote, stored(key))
}

/** Shows our message [clientMsgId] with [attachment] (kept here already) in the thread and starts its upload and announce. */
internal suspend fun ChatEngine.showAndSend(
    conversation: StoredConversation, clientMsgId: String, caption: String?, quote: StoredReply?, attachment: StoredAttachment,
): Boolean {
    val now = System.currentTimeMillis()
    val ttl = peerSettings(conversation.peerId).disappearingSeconds.takeIf { it > 0 }
    appendMessage(
        conversation.id,
        StoredMessage(
            id = "local-$clientMsgId", clientMsgId = clientMsgId, mine = true, text = caption.orEmpty(), sentAt = now,
            delivery = "sending", reply = quote, expireAt = ttl?.let { now + it * 1000L },
            attachment = attachment.copy(caption = caption, state = StoredAttachment.PENDING),
        ),
    )
    _state.update { it.copy(transfers = it.transfers + clientMsgId) }
    uploadJobs[clientMsgId] = scope.launch { sendAttachment(clientMsgId, conversation.id, false) }
    return true
}
