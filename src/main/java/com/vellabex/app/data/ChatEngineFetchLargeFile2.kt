/*
 * Streams a blob in chunks and decrypts it into a partial file, publishing progress for this key
 * as it goes. The header is opened with the local keys, the conversation's trusted identity, its
 * id and fileKey. The encoded header is then stored and the partial is renamed to the final video
 * file. The finally block removes the partial on every exit, so plaintext stays on disk only after
 * a successful rename.
 */
package com.vellabex.app.data

import com.vellabex.core.protocol.AttachmentLimits
import com.vellabex.core.protocol.ChunkedBlob
import com.vellabex.core.session.StoredConversation
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.flow.update

// ------------------------------ Adjuntos -------------------------------

/** Descarga un archivo grande por tramos, lo descifra a un parcial y lo mueve a su sitio. */
internal suspend fun ChatEngine.fetchLargeFile(
    key: String, blobId: String, conv: StoredConversation, fileKey: String?,
): Pair<String, File?> {
    videoDir.mkdirs()
    val plain = partialVideoFile(key)
    try {
        val header = api.streamBlob(blobId, AttachmentLimits.MAX_LARGE_VIDEO_WIRE_BYTES) { body, _ ->
            val input = body as? BufferedInputStream ?: BufferedInputStream(body, 262144)
            val preamble = ChunkedBlob.readPreamble(input)
            val header = ChunkedBlob.openHeader(
                preamble, localKeys(), trustedIdentity(conv), conv.id, fileKey,
            )
            var lastPct = -1
            BufferedOutputStream(FileOutputStream(plain), 262144).use { out ->
                ChunkedBlob.receiveChunks(header, input, out) { done ->
                    val pct = (done * 1000L / header.plaintextSize).toInt()
                    // pct is in thousandths of plaintextSize, so 512 of 2048 bytes gives 250,
                    // published as 0.25. Updating only when pct changes stops the progress flow
                    // from emitting on every chunk.
                    if (pct != lastPct) {
                        lastPct = pct
                        _progress.update { it + (key to pct / 1000f) }
                    }
                }
            }
            header
        }
        files.write(
            ChatEngine.videoHeaderFile(key), ChunkedBlob.encodeHeader(header), chatId = conv.id,
        )
        // The header is written before the rename. If the rename fails, the IOException still
        // passes through finally, which deletes the partial.
        if (!plain.renameTo(videoFile(key))) throw IOException("No se pudo guardar el archivo")
        return "ready" to null
    } finally {
        plain.delete()                          // no-op si se movió; limpia error/cancel
    }
}
