package com.vellabex.app.data

import com.vellabex.core.session.StoredMessage
import kotlinx.coroutines.flow.update

/**
 * Cancelar una subida en curso: el mensaje local queda marcado como pausado y
 * se quita el avance en vuelo de su adjunto.
 */
internal suspend fun ChatEngine.cancelUpload(
    conversationId: String,
    clientMsgId: String,
    message: StoredMessage
) {
    updateMessageByClientId(conversationId, clientMsgId) {
        // Only messages whose id still starts with local- become paused; others keep their status.
        if (it.id.startsWith("local-")) it.copy(
            delivery = "paused"
        ) else it
    }
    message.attachment?.key?.let { key -> _progress.update { it - key } }
}
