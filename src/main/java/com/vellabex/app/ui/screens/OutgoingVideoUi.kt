package com.vellabex.app.ui.screens

import androidx.compose.ui.graphics.ImageBitmap

/** Vídeo saliente en curso: progreso y poster. */
data class OutgoingVideoUi(
    val label: String,
    /** null = sin fracción conocida. */
    val fraction: Float?,
    /** Poster del vídeo. */
    val poster: ImageBitmap?,
    val durationMs: Long,
    val fileName: String? = null,
    val fileSize: Long = 0L,
)
