package com.vellabex.app.data

import com.vellabex.core.protocol.ChunkedBlob
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * Enciphers a file too big for memory: reads it in bounded pieces and seals it into chunks in a
 * temporary file, reporting the real sealing progress, then writes the sealed header and moves the
 * sealed file into place. The temporary file is always removed.
 */
internal suspend fun ChatEngine.sendLargeFileBody(
    size: Long, clientMsgId: String, open: () -> InputStream,
    conversationId: String,
) {
    videoDir.mkdirs()
    val header = ChunkedBlob.newHeader(size)
    val partial = File(videoDir, "$clientMsgId.tcv.tmp")
    var lastPct = -1
    try {
        open().buffered(262144).use { input ->
            partial.outputStream().buffered(262144).use { out ->
                ChunkedBlob.sealChunks(header, input, out) { done ->
                    val pct = (done * 100 / size).toInt()
                    // Progress is pushed only when the whole percent changes, so at most 101
                    // updates. For example, 5,000,000 of 20,000,000 bytes gives 25, shown as 0.25.
                    if (pct != lastPct) { lastPct = pct; outgoing { it.copy(fraction = pct / 100f) } }
                }
            }
        }
        // Copy finished (the write side is flushed + closed before the header + install below).
        files.write(
            ChatEngine.videoHeaderFile(clientMsgId), ChunkedBlob.encodeHeader(header),
            chatId = conversationId,
        )
        // The header is written before the rename, so the sealed file reaches its final path only
        // after its header exists.
        if (!partial.renameTo(videoFile(clientMsgId))) {
            throw IOException("No se pudo guardar el archivo")
        }
    } finally {
        // This runs on success too. After a successful rename the temporary file is gone;
        // otherwise it removes the leftover.
        partial.delete()
    }
}
