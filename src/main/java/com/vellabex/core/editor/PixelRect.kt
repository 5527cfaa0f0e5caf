package com.vellabex.core.editor

/**
 * Pixel rect.
 */
data class PixelRect(
    val left: Int,
    val top: Int,
    val width: Int,
    val height: Int,
)
