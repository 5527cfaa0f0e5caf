/*
 * Deletes the file and returns false rather than throwing when the delete fails.
 */
package com.vellabex.app.data

import java.io.File

fun deleteFile(file: File): Boolean = file.delete()
