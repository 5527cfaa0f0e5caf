package com.vellabex.app.data

import java.io.File

/** Deletes the sealed upload file; returns whether the delete succeeded. */
internal class UploadSealedCleanup(private val sealedFile: File) {
    operator fun invoke(): Boolean {
        // File.delete returns false rather than throwing when nothing was deleted.
        return sealedFile.delete()
    }
}
