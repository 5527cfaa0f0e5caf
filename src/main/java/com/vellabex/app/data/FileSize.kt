/*
 * Reports the file's length in bytes, and 0 when the file does not exist.
 */
package com.vellabex.app.data

import java.io.File

fun fileSize(file: File): Long = file.length()
