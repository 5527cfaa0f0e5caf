package com.vellabex.app.data

import java.io.File

/** Deletes the compressed temporary copy of a video once it is no longer needed. */
internal suspend fun deleteCompressedVideoAfterSend(compressed: File): Boolean {
    // Returns false if the file is missing or could not be removed.
    return compressed.delete()
}
