package com.vellabex.app.data

import com.vellabex.core.protocol.AttachmentLimits
import com.vellabex.core.protocol.ChunkedBlob
import com.vellabex.core.protocol.FileTransfer
import com.vellabex.core.protocol.VideoStream
import com.vellabex.core.session.StoredAttachment
import com.vellabex.core.session.StoredConversation
import kotlinx.coroutines.flow.update
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import kotlin.math.max

/**
 * Downloads a (possibly chunked) video into the cache and returns "ready" plus the poster
 * thumbnail that was made for it, if any.
 */
internal suspend fun fetchVideoBody(
    engine: ChatEngine,
    key: String,
    blobId: String,
    conversation: StoredConversation,
    attachment: StoredAttachment,
): Pair<String, Photos.Thumbnail?> {
    engine.videoDir.mkdirs()
    engine.blobDir.mkdirs()
    val partial = engine.partialVideoFile(key)
    // The random name keeps separate downloads from sharing a temp file.
    val encrypted = File(engine.blobDir, "down-${UUID.randomUUID()}.json")
    try {
        // Chunked bodies are opened chunk by chunk as they arrive and fed to the video stream, so
        // playback can start before the download has finished. A stream kept from an earlier
        // attempt is reused only while its header matches the one just received.
        val header = engine.api.streamBlob(blobId, AttachmentLimits.MAX_CHUNKED_WIRE_BYTES) { raw, _ ->
            val input = raw as? BufferedInputStream ?: BufferedInputStream(raw, 256 * 1024)
            // The mark and reset rewind the stream after probing, so the magic bytes are still
            // read by copyCapped or readPreamble.
            input.mark(8)
            val probe = ByteArray(ChunkedBlob.MAGIC.size)
            // A short stream can fill fewer bytes than the probe holds, or return -1 when empty,
            // so the real count goes to isChunked.
            val probed = input.read(probe)
            input.reset()
            if (!ChunkedBlob.isChunked(probe, probed)) {
                FileOutputStream(encrypted).use { output ->
                    engine.copyCapped(input, output, AttachmentLimits.blobCap(attachment.size))
                }
                // A null here sends the body to the legacy branch below, which opens the encrypted
                // file just written.
                return@streamBlob null
            }
            val header = ChunkedBlob.openHeader(
                ChunkedBlob.readPreamble(input),
                engine.localKeys(),
                engine.trustedIdentity(conversation),
                conversation.id,
            )
            val stream = engine.videoStreams[key]
                ?.takeIf { it.header == header }
                ?: run {
                    // A partial written for different bytes can never be appended to: start over.
                    partial.delete()
                    VideoStream(header, partial, engine.videoFile(key)).also { engine.videoStreams[key] = it }
                }
            stream.output().use { output ->
                ChunkedBlob.receiveChunks(
                    header,
                    input,
                    output,
                    onChunk = { total, first, last ->
                        // Tell the player as soon as the stream reports the video as playable.
                        if (stream.noteChunk(total, first, last)) engine.videoPlayable(key, stream)
                    },
                    onProgress = { done ->
                        engine._progress.update {
                            // Progress never drops below what the stream has already verified.
                            // With 600 verified, 200 done and a size of 1000, it reports 0.6.
                            it + (key to max(done, stream.verifiedBytes).toFloat() / header.plaintextSize)
                        }
                    },
                )
            }
            header
        } ?: run {
            // Legacy single-blob body: it was saved encrypted, so open it whole and re-seal it as
            // chunks into the partial file.
            val opened = FileTransfer.openBlobFile(
                encrypted,
                engine.localKeys(),
                engine.trustedIdentity(conversation),
                conversation.id,
            )
            try {
                ChunkedBlob.newHeader(opened.length).also { legacyHeader ->
                    partial.outputStream().buffered(256 * 1024).use { output ->
                        ChunkedBlob.sealChunks(legacyHeader, opened.bytes.inputStream(0, opened.length), output)
                    }
                }
            } finally {
                // The decrypted bytes are wiped even when sealing throws.
                opened.wipe()
            }
        }
        // The header is stored before the rename, so a finished video file always has its header
        // on disk.
        engine.files.write(
            ChatEngine.videoHeaderFile(key),
            ChunkedBlob.encodeHeader(header),
            conversationId = conversation.id,
        )
        if (!partial.renameTo(engine.videoFile(key))) throw IOException("No se pudo guardar el vídeo")
        engine.videoStreams[key]?.noteFinished()
        // A poster is made only when the width is unknown or no thumbnail file exists yet.
        val thumb = if (attachment.width == null || !engine.files.exists(ChatEngine.thumbFile(key))) {
            Videos.poster(engine.videoFile(key), header)
        } else {
            null
        }
        thumb?.let { engine.files.write(ChatEngine.thumbFile(key), it.jpeg, conversationId = conversation.id) }
        return "ready" to thumb?.let { Photos.Thumbnail(it.jpeg, it.width, it.height) }
    } finally {
        // This runs on every path, including chunked bodies where the file was never created.
        encrypted.delete()
    }
}
