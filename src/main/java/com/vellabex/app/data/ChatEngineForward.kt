package com.vellabex.app.data

import android.net.Uri
import com.vellabex.core.protocol.ChunkedBlob
import com.vellabex.core.session.StoredAttachment
import com.vellabex.core.session.StoredMessage
import kotlinx.coroutines.withContext

/**
 * Sends [m] of the chat [from] to the chat [target] as a new message of ours: its text, or its
 * attachment and caption through the same uploads as a new one (a small one from its sealed copy
 * here, downloaded first if it arrived and isn't here yet; a chunked file or video through
 * sendLargeFile from the original's chunks). False when its copy isn't here or the send is refused.
 */
internal suspend fun ChatEngine.forwardMessage(from: String, target: String, m: StoredMessage): Boolean {
    val a = m.attachment ?: return m.text.isNotBlank().also { if (it) send(target, m.text) }
    val original = a.key ?: return false
    // A PDF's first page or a video's poster goes with the new copy.
    val thumb = withContext(dispatcher) { files.read(ChatEngine.thumbFile(original)) }
    val stored = { key: String ->
        thumb?.let { files.write(ChatEngine.thumbFile(key), it, chatId = target) }
        StoredAttachment(
            kind = a.kind, name = a.name, size = a.size, durationMs = a.durationMs, detail = a.detail, lat = a.lat, lng = a.lng,
            chunked = a.chunked, key = key, width = a.width, height = a.height,
        )
    }
    if (!a.chunked) {
        if (!m.mine && a.state != StoredAttachment.READY) download(from, m.id)
        val plain = withContext(dispatcher) { files.read(ChatEngine.attachmentFile(original)) } ?: return false
        return sendAttachment(target, plain, a.caption, null, stored)
    }
    val (file, header) = withContext(dispatcher) { sharedChunks(original) } ?: return false
    val picked = ChatEngine.Picked.Large(Uri.EMPTY, a.name, mimeType(a), header.plaintextSize)
    val open = { ChunkedBlob.Reader(file, header).let { ForwardLargeFileStream(it, it.stream()) } }
    return sendLargeFile(target, picked, null, a.caption, open, stored)
}
