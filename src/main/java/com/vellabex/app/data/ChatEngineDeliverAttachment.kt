/*
 * Uploads and announces a message's attachment, one at a time under the uploads mutex. On failure
 * it marks the optimistic local copy as failed and picks a user-facing text. It notifies only in
 * the foreground and queues a retry for transient errors. The finally block always clears the
 * transfer, progress and job entries for the message.
 */
package com.vellabex.app.data

import android.util.Log
import com.vellabex.app.forLog
import com.vellabex.core.api.ApiException
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.FileLimits
import com.vellabex.core.protocol.VideoLimits
import com.vellabex.core.protocol.isLargeFile
import com.vellabex.core.session.IdentityChangedException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock
import java.io.IOException
import java.util.concurrent.CancellationException

internal suspend fun ChatEngine.deliverAttachment(
    clientMsgId: String,
    conversationId: String,
    tapped: Boolean,
    scope: CoroutineScope,
) {
    try {
        // Una subida (y su aviso) a la vez.
        uploads.withLock {
            uploadAndAnnounce(conversationId, clientMsgId)
        }
        // The retry entry for this message is dropped only after upload and announcement both
        // succeed.
        uploadRetries.remove(clientMsgId)
    } catch (e: CancellationException) {
        // Cancellation is rethrown, so it never marks the message failed or schedules a retry.
        throw e
    } catch (e: Exception) {
        Log.w("VellaBex", "Adjunto: ${e.forLog()}")
        // La marca optimista (id "local-") queda "fallida".
        updateMessageByClientId(conversationId, clientMsgId) { m ->
            if (m.id.startsWith("local-")) m.copy(status = "failed") else m
        }
        val bodyKey = when {
            // Identidad cambiada: aviso propio.
            e is IdentityChangedException -> e.refusal()
            // El tope que traduce es el del propio adjunto; si el adjunto
            // no está a mano en estado, cae al de vídeo.
            e is ApiException && e.status == 409 && e.error == "peer_needs_update" -> {
                // The attachment is looked up in current thread state. If the thread was dropped
                // or the message is gone, att is null and the video branch runs with size 0.
                val att = _state.value.threads[conversationId]
                    ?.firstOrNull { it.clientMsgId == clientMsgId }
                    ?.attachment
                if (att != null && isLargeFile(att)) {
                    FileLimits.peerNeedsUpdateError(att.size)
                } else {
                    VideoLimits.peerNeedsUpdateError(
                        att?.size ?: 0,
                        104_857_600L,
                    )
                }
            }
            // Resto de fallos de E/S: el motivo concreto, con el texto
            // genérico de respaldo.
            e is IOException -> userFacing(e, L("attach.sendFileFailed"))
            else -> L("attach.sendFileFailed")
        }
        // Retries cover plain IOExceptions and ApiExceptions with status 429 or 500 and above, so
        // the 409 above or any other 4xx is never retried.
        if (foreground) notify(bodyKey, !tapped)
        // Solo se reintentan fallos de red, 429 y 5xx.
        if (e is IOException && (e !is ApiException || e.status == 429 || e.status >= 500)) {
            retryLater(conversationId, clientMsgId)
        }
    } finally {
        _state.update { s ->
            s.copy(transfers = s.transfers - clientMsgId)
        }
        _progress.update { it - clientMsgId }
        // The job entry is removed only if it belongs to this coroutine, so a newer job registered
        // for the same clientMsgId is kept.
        if (uploadJobs[clientMsgId] == scope.coroutineContext[Job]) {
            uploadJobs.remove(clientMsgId)
        }
    }
}
