/*
 * Deletes a single file from disk and reports whether it succeeded.
 */
package com.vellabex.app.data

import java.io.File

/**
 * Returns false when the file could not be deleted.
 */
suspend fun deleteFile(file: File): Boolean = file.delete()
