package com.vellabex.app.data

import com.vellabex.core.protocol.AttachmentLimits
import com.vellabex.core.protocol.ChunkedBlob
import com.vellabex.core.protocol.FileTransfer
import com.vellabex.core.protocol.VideoStream
import com.vellabex.core.session.StoredAttachment
import com.vellabex.core.session.StoredConversation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

/**
 * Descarga el vídeo del buzón en streaming. Un blob troceado se verifica
 * chunk a chunk hacia el fichero parcial; uno monolítico se guarda aparte,
 * se abre entero y se re-sella troceado. Al final el parcial pasa al camino
 * definitivo y, si hace falta, se genera el póster.
 */
internal suspend fun ChatEngine.fetchVideo(
    key: String,
    blobId: String,
    attachment: StoredAttachment,
    conversation: StoredConversation,
): Pair<String, Photos.Thumbnail?> = withContext(Dispatchers.IO) {
    videoDir.mkdirs()
    blobDir.mkdirs()
    // This is the partial path. It only becomes videoFile(key) through the rename below, so a
    // failed download never leaves a half-written final video.
    val finalFile = partialVideoFile(key)
    // A random name keeps concurrent downloads apart. The outer finally deletes it on every path,
    // even when the blob is chunked and it is never written.
    val rawFile = File(blobDir, "down-${UUID.randomUUID()}.json")
    try {
        val head =
            api.streamBlob(blobId, AttachmentLimits.MAX_LARGE_VIDEO_WIRE_BYTES) { body, _ ->
                val buffered =
                    body as? BufferedInputStream
                        ?: BufferedInputStream(body, 262144)
                // The probe is rewound with reset, so both the capped copy and the chunk reader
                // start at the first byte of the body.
                buffered.mark(8)
                val probe = ByteArray(ChunkedBlob.MAGIC.size)
                val probeLen = buffered.read(probe)
                buffered.reset()
                // read may return fewer bytes than the magic size, or -1 on an empty body, so the
                // actual count goes to isChunked.
                if (!ChunkedBlob.isChunked(probe, probeLen)) {
                    // No troceado: se guarda capado y se abre entero después.
                    FileOutputStream(rawFile).use { sink ->
                        copyCapped(
                            buffered, sink, AttachmentLimits.blobCap(attachment.size),
                        )
                    }
                    // Null sends the code after streamBlob down the legacy path, which opens
                    // rawFile.
                    return@streamBlob null // legacy monolítico
                }
                val header = ChunkedBlob.openHeader(
                    ChunkedBlob.readPreamble(buffered),
                    localKeys(),
                    trustedIdentity(conversation),
                    conversation.id,
                    attachment.key,
                )
                // A stream is reused only when the header is equal, so chunks verified in an
                // earlier attempt still count. Otherwise the stale partial is deleted first.
                val stream = videoStreams[key]?.takeIf { it.header == header }
                    ?: run {
                        // Transferencia nueva o cabecera distinta: se empieza
                        // el parcial de cero.
                        finalFile.delete()
                        VideoStream(header, finalFile, videoFile(key)).also {
                            videoStreams[key] = it
                        }
                    }
                stream.output().use { sink ->
                    ChunkedBlob.receiveChunks(
                        header, buffered, sink,
                        { index, chunk, ts ->
                            if (stream.noteChunk(index, chunk, ts)) {
                                videoPlayable(key, stream)
                            }
                        },
                        { bytes ->
                            // Progreso: lo recibido o lo ya verificado, lo
                            // que sea mayor.
                            val frac = maxOf(
                                bytes,
                                stream.verifiedBytes,
                            ).toFloat() / header.plaintextSize.toFloat()
                            // For example, 2 MB received and 5 MB already verified of 10 MB gives
                            // 0.5.
                            _progress.update { it + (key to frac) }
                        },
                    )
                }
                header
            }
        val header = head ?: run {
            // Legacy monolítico: se abre entero y se re-sella troceado en el
            // fichero parcial.
            val opened = FileTransfer.openBlobFile(
                rawFile,
                localKeys(),
                trustedIdentity(conversation),
                conversation.id,
                attachment.key,
            )
            try {
                // Re-sealing gives the saved file the same chunked layout as a streamed one,
                // matching the header stored below.
                ChunkedBlob.newHeader(opened.length.toLong()).also { header ->
                    BufferedOutputStream(
                        FileOutputStream(finalFile),
                        262144,
                    ).use { sink ->
                        ChunkedBlob.sealChunks(
                            header,
                            ByteArrayInputStream(opened.bytes, 0, opened.length),
                            sink,
                        )
                    }
                }
            } finally {
                // This runs in finally, so the opened plaintext is wiped even if sealing throws.
                opened.wipe()
            }
        }
        files.write(
            ChatEngine.videoHeaderFile(key),
            ChunkedBlob.encodeHeader(header),
            chatId = conversation.id,
        )
        // renameTo reports failure with false, not an exception. Throwing here keeps the result
        // from being "ready".
        if (!finalFile.renameTo(videoFile(key))) {
            throw IOException("No se pudo guardar el vídeo")
        }
        videoStreams[key]?.noteFinished()
        // Póster solo si faltan las dimensiones o la miniatura.
        val thumb = if (attachment.width != null && files.exists(ChatEngine.thumbFile(key))) {
            null
        } else {
            Videos.poster(videoFile(key), header)
        }
        thumb?.let {
            files.write(ChatEngine.thumbFile(key), it.jpeg, chatId = conversation.id)
        }
        Pair(
            "ready",
            thumb?.let { Photos.Thumbnail(it.jpeg, it.width, it.height) },
        )
    } finally {
        rawFile.delete()
    }
}
