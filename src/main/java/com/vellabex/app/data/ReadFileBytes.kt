/*
 * Loads the whole file into memory at once, so large files take heap space.
 */
package com.vellabex.app.data

import java.io.File

fun readFileBytes(file: File): ByteArray = file.readBytes()
