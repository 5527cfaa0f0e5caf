package com.vellabex.app.data

import java.io.File

/** Size in bytes of the compressed video copy. */
internal suspend fun compressedLength(compressed: File): Long {
    // Returns 0 if the file does not exist.
    return compressed.length()
}
