/*
 * Copies a stored image into Pictures/VellaBex through MediaStore and returns whether it worked.
 * On the engine's dispatcher it reads the bytes, inserts a pending image row, streams the bytes in
 * and then clears the pending flag.
 */
package com.vellabex.app.data

import android.content.ContentValues
import android.os.Environment
import android.provider.MediaStore

import com.vellabex.core.protocol.AttachmentNames

import kotlinx.coroutines.withContext

/** Copia la imagen a la galería en claro vía MediaStore. */
internal suspend fun ChatEngine.saveCopyToGallery(key: String, name: String): Boolean =
    withContext(dispatcher) {
        // An unreadable file returns false, and no row is inserted.
        val bytes = runCatching { files.read(ChatEngine.attachmentFile(key)) }.getOrNull()
            ?: return@withContext false
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, AttachmentNames.safeFileName(name, "foto.jpg"))
            put(MediaStore.Images.Media.MIME_TYPE, AttachmentNames.imageMimeType(name))
            put(
                MediaStore.Images.Media.RELATIVE_PATH,
                "${Environment.DIRECTORY_PICTURES}/VellaBex",
            )
            // While pending, the image stays out of the gallery until the write below finishes.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }
        val uri = runCatching {
            resolver.insert(
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
                values,
            )
        }.getOrNull() ?: return@withContext false
        try {
            // A null stream makes checkNotNull throw inside the try, so it ends in the delete
            // branch.
            resolver.openOutputStream(uri).use { output ->
                checkNotNull(output) { "Required value was null." }
                output.write(bytes)
            }
            val pending = ContentValues().apply {
                put(MediaStore.Images.Media.IS_PENDING, 0)
            }
            resolver.update(uri, pending, null, null)
            true
        } catch (_: Exception) {
            // Deleting the row means a failed write leaves no empty image entry. Delete errors are
            // swallowed.
            runCatching { resolver.delete(uri, null, null) }
            false
        }
    }
