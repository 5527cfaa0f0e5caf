package com.vellabex.app.data

import android.net.Uri
import com.vellabex.app.data.ChatEngine.Picked
import com.vellabex.core.protocol.PickedFiles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChatEngine.sendDocuments(
    uris: List<Uri>,
    held: ChatEngine.HeldReply?,
    conversationId: String,
) {
    // At most twenty files are sent; the rest are counted in the not-sent message.
    val accepted = uris.take(20)
    // The reply quotes only the first attachment that is sent; later ones go without it.
    var reply = held
    // Files too big to send, by name and size, for the not-sent message.
    val large = mutableListOf<Pair<String, Long>>()
    var unreadable = 0
    for (uri in accepted) {
        val picked = withContext(Dispatchers.IO) { pickFile(uri) }
        when (picked) {
            is Picked.Unreadable -> unreadable++
            is Picked.TooBig -> large += picked.name to picked.bytes
            is Picked.Large -> if (sendLargeFile(conversationId, picked, reply?.quote)) {
                reply?.handoff?.release?.invoke()
                // Clearing the reply means a failed send leaves it for the next file, and it is
                // released only once.
                reply = null
            }
            is Picked.Document -> try {
                // The thumbnail is built inside the try so the bytes are wiped even if it throws.
                val urls = documentThumbnail(picked.bytes)
                if (sendPickedDocument(conversationId, picked, urls, reply?.quote)) {
                    reply?.handoff?.release?.invoke()
                    reply = null
                }
            } finally {
                // The document's bytes are wiped whether or not it was sent.
                picked.bytes.fill(0)
            }
        }
    }
    // Files past the first twenty are counted as skipped; 23 picked gives 3.
    val message = PickedFiles.notSentMessage(large, unreadable, uris.size - accepted.size)
    // A null message means there is nothing to report.
    if (message != null) {
        notify(message)
    }
}
