package com.vellabex.app.data

import java.io.File

/** Borra el archivo de vídeo grabado. */
internal fun deleteRecordedFile(file: File): Boolean = file.delete()
