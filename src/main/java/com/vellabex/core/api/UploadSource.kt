package com.vellabex.core.api

import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * A seekable byte source an upload is read from chunk by chunk, at each chunk's
 * own offset, instead of being read into memory up front.
 */
abstract class UploadSource {
    abstract val size: Long

    /** Read exactly [length] bytes starting at [offset] into [buffer]. */
    @Throws(IOException::class)
    abstract fun read(offset: Long, buffer: ByteArray, length: Int)

    /**
     * Wrap the byte range [offset, offset+length) as a RequestBody that streams
     * straight off this source, reporting the bytes written so far to [onProgress].
     */
    fun body(
        offset: Long,
        length: Long,
        type: MediaType,
        onProgress: (Long) -> Unit = {},
    ): RequestBody = object : RequestBody() {
        override fun contentType(): MediaType = type

        override fun contentLength(): Long = length

        // Each call restarts at offset with written at zero, so a retried request re-reads the
        // same range rather than continuing.
        override fun writeTo(sink: BufferedSink) {
            // One buffer per call keeps memory at PIECE bytes whatever the length.
            val buffer = ByteArray(PIECE)
            var written = 0L
            while (written < length) {
                // For a length of 150,000 this writes 65,536, 65,536, then 18,928 bytes, so the
                // final read is never longer than what remains.
                val count = minOf(PIECE.toLong(), length - written).toInt()
                read(offset + written, buffer, count)
                sink.write(buffer, 0, count)
                written += count
                onProgress(written)
            }
        }
    }

    private companion object {
        // Size of each slice read from the source and written to the sink.
        const val PIECE = 65_536
    }
}
