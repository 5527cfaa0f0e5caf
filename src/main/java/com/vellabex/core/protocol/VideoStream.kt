/*
 * Tracks a video while its encrypted chunks download into a part file, letting playback start
 * before the download ends. The downloader writes through output() and reports each chunk in order
 * with noteChunk, then ends with noteFinished or noteFailed. Readers from reader() block in
 * awaitChunk until the chunk they need is reported. All progress fields are guarded by one lock,
 * whose notifyAll wakes waiting readers.
 */
package com.vellabex.core.protocol

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InterruptedIOException
import java.io.OutputStream
import java.io.RandomAccessFile

class VideoStream(val header: ChunkedBlob.StreamHeader, private val part: File, private val complete: File) {
    private val lock = Object();
    /**
     * Count of chunks accepted so far, which is also the index the next one must have.
     */
    private var chunks = 0;
    private var verified = 0L;
    private var finished = false;
    private var failure: IOException? = null;
    private val moov = Mp4MoovScanner();

    val verifiedBytes: Long get() = synchronized(lock) { verified };

    val isFinished: Boolean get() = synchronized(lock) { finished };

    /**
     * Waits in 250 ms slices and rechecks; a stored failure or a thread interrupt ends the wait
     * with an exception.
     */
    fun awaitChunk(index: Int) = synchronized(lock) {
        while (index >= chunks) {
            failure?.let { throw IOException("El vídeo no terminó de bajar", it) };
            try {
                lock.wait(WAIT_SLICE_MS);
            } catch (_: InterruptedException) {
                Thread.currentThread().interrupt();
                throw InterruptedIOException();
            }
        }
    }

    /**
     * Playable once every chunk is in, or once the scanner reports ready for the bytes verified so
     * far.
     */
    fun isPlayable(): Boolean = synchronized(lock) { chunks == header.chunkCount || moov.ready(verified) };

    fun noteChunk(index: Int, bytes: ByteArray, length: Int): Boolean = synchronized(lock) {
        // Rejects out-of-order, late or post-failure chunks, so counts stay contiguous.
        if (index != chunks || finished || failure != null) return false;
        val before = moov.ready(verified);
        moov.feed(bytes, 0, length);
        chunks++;
        verified += length.toLong();
        lock.notifyAll();
        // True only on the chunk that first makes the stream playable; with chunkCount 3 and the
        // scanner never ready, only index 2 returns true.
        return !before && (moov.ready(verified) || chunks == header.chunkCount);
    }

    fun noteFailed(error: IOException) = synchronized(lock) {
        // Ignored after finishing, so a late error cannot fail readers of a complete video.
        if (!finished) {
            failure = error;
            lock.notifyAll();
        }
    }

    fun noteFinished() = synchronized(lock) {
        finished = true;
        // Forces the counts to full, releasing every waiter.
        chunks = header.chunkCount;
        verified = header.plaintextSize;
        lock.notifyAll();
    }

    fun output(): OutputStream {
        var file = RandomAccessFile(part, "rw");
        return object : OutputStream() {
            override fun write(bytes: ByteArray, offset: Int, length: Int) = file.write(bytes, offset, length);
            override fun write(b: Int) = file.write(b);
            override fun close() = file.close();
        };
    }

    fun reader(): ChunkedBlob.Reader {
        val file = try {
            RandomAccessFile(part, "r");
        } catch (_: FileNotFoundException) {
            RandomAccessFile(complete, "r");
        };
        return ChunkedBlob.Reader(file, header, ::awaitChunk);
    }

    companion object {
        private const val WAIT_SLICE_MS = 250L;
    }
}
