package com.vellabex.app.data

import android.net.Uri
import com.vellabex.core.protocol.PickedFiles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends up to 20 picked documents into [conversationId].
 */
internal suspend fun ChatEngine.sendDocumentsBody(uris: List<Uri>, held: ChatEngine.HeldReply?, conversationId: String) {
    var reply = held
    val tooBig = mutableListOf<Pair<String, Long>>()
    var unreadable = 0
    for (uri in uris.take(20)) {
        // Files are read on the IO dispatcher one at a time, so sends stay in pick order.
        val picked = withContext(Dispatchers.IO) { pickFile(uri) }
        when (picked) {
            is ChatEngine.Picked.TooBig -> tooBig.add(picked.name to picked.bytes)
            is ChatEngine.Picked.Unreadable -> unreadable++
            is ChatEngine.Picked.Large -> if (sendLargeFile(conversationId, picked, reply?.quote)) {
                reply?.handoff?.release?.invoke()
                reply = null
            }
            is ChatEngine.Picked.Document -> try {
                val sent = sendPickedDocument(conversationId, picked, documentThumbnail(picked), reply?.quote)
                if (sent) {
                    // One send takes the held reply, the others go unquoted.
                    reply?.handoff?.release?.invoke()
                    reply = null
                }
            } finally {
                // This runs even if the thumbnail or the send throws.
                picked.bytes.fill(0) // Wipe the file contents once handled.
            }
        }
    }
    // Report files that were too big, unreadable or over the cap.
    val leftOut = uris.size - uris.take(20).size
    PickedFiles.notSentMessage(tooBig, unreadable, leftOut)?.let { notify(it) }
}
