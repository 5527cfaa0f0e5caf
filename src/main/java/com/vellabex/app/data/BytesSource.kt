/*
 * Serves a byte array to Android media playback as a MediaDataSource, optionally zeroing the array
 * on close.
 */
package com.vellabex.app.data

import android.media.MediaDataSource

class BytesSource(private val bytes: ByteArray, private val wipe: Boolean) : MediaDataSource() {
    override fun readAt(position: Long, buffer: ByteArray, offset: Int, length: Int): Int {
        if (position >= bytes.size) return -1
        // The copy is capped at the bytes left: with size 10, position 8 and length 5, it copies
        // 2.
        val n = minOf(length.toLong(), bytes.size - position).toInt()
        System.arraycopy(bytes, position.toInt(), buffer, offset, n)
        return n
    }

    override fun getSize(): Long = bytes.size.toLong()

    override fun close() {
        if (wipe) bytes.fill(0)
    }
}
