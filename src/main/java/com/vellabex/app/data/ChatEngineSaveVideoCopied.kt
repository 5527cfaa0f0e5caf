/*
 * streams the shared chunks of a video into a new, hidden MediaStore row and only then publishes
 * it, so the steps must run in the order insert, copy, update; any exception after the insert
 * removes the row and yields false.
 */
package com.vellabex.app.data

import android.content.ContentValues
import android.os.Environment
import android.provider.MediaStore
import com.vellabex.core.protocol.AttachmentNames
import com.vellabex.core.protocol.ChunkedBlob

/**
 * body of [ChatEngine.saveVideo]: the shared video streams into a pending
 * MediaStore entry and is published by clearing IS_PENDING. a failure
 * deletes the pending row rather than leaving a corrupt clip.
 */
internal suspend fun ChatEngine.saveVideoCopied(
    handle: String,
    name: String,
): Boolean {
    // with no shared chunks for the handle, it returns false before any MediaStore row exists.
    val (file, header) = sharedChunks(handle) ?: return false
    val values =
        ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, AttachmentNames.safeFileName(name, "video.mp4"))
            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
            put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                "${Environment.DIRECTORY_MOVIES}/VellaBex",
            )
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
    val uri =
        runCatching {
            // a thrown insert or a null uri both return false, leaving nothing to clean up.
            resolver.insert(MediaStore.Video.Media.getContentUri("external_primary"), values)
        }.getOrNull() ?: return false
    return try {
        ChunkedBlob.Reader(file, header).use { chunkReader ->
            resolver.openOutputStream(uri)!!.buffered(262144).use { out ->
                val buffer = ByteArray(header.chunkBytes)
                var pos = 0L
                // pos advances by the bytes actually read, so 10 MB in 1 MB chunks takes ten
                // reads; a read returning zero or less ends the copy.
                while (pos < chunkReader.size) {
                    val n = chunkReader.read(pos, buffer, 0, buffer.size)
                    if (n <= 0) break
                    out.write(buffer, 0, n)
                    pos += n
                }
            }
        }
        resolver.update(
            uri,
            ContentValues().apply {
                put(MediaStore.MediaColumns.IS_PENDING, 0)
            },
            null,
            null,
        )
        true
    } catch (e: Exception) {
        // a failing delete is ignored, so the result stays false.
        runCatching { resolver.delete(uri, null, null) }
        false
    }
}
