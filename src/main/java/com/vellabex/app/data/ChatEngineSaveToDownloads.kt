/*
 * Exports a stored attachment into Downloads/VellaBex through MediaStore and returns whether it
 * worked. On the engine's dispatcher it reads the bytes, inserts a pending row, writes to that
 * row's stream and then publishes it; any failure returns false.
 */
package com.vellabex.app.data

import android.content.ContentValues
import android.os.Environment
import android.provider.MediaStore

import com.vellabex.core.protocol.getExportName
import com.vellabex.core.session.StoredAttachment

import kotlinx.coroutines.withContext

/** Guarda cualquier tipo de adjunto en Descargas/VellaBex (MediaStore). */
internal suspend fun ChatEngine.saveAttachmentToDownloads(
    key: String,
    attachment: StoredAttachment,
): Boolean = withContext(dispatcher) {
    // If the file is missing or unreadable, this returns false before any MediaStore row is
    // created.
    val bytes = runCatching { files.read(ChatEngine.attachmentFile(key)) }.getOrNull()
        ?: return@withContext false
    try {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, getExportName(attachment))
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType(attachment))
            put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                "${Environment.DIRECTORY_DOWNLOADS}/VellaBex",
            )
            // The row stays pending, so other apps don't see it, until the update below sets the
            // flag to 0.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
        val uri = runCatching {
            resolver.insert(
                MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
                values,
            )
        }.getOrNull() ?: return@withContext false
        try {
            resolver.openOutputStream(uri).use { output ->
                checkNotNull(output) { "Required value was null." }
                output.write(bytes)
            }
            val pending = ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) }
            resolver.update(uri, pending, null, null)
            true
        } catch (_: Exception) {
            // A failed write or publish removes the half-made row. Errors from the delete itself
            // are ignored.
            runCatching { resolver.delete(uri, null, null) }
            false
        }
    } finally {
        // This runs on every exit after the read, including a failed insert, so the in-memory
        // plaintext is zeroed.
        bytes.fill(0)
    }
}
