package com.vellabex.app.ui

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

import com.vellabex.app.data.ChatEngine

/**
 * Loads a photo's thumbnail from the engine as an [ImageBitmap], or null when there is none.
 */
private class PhotoThumbnailLoader(private val engine: ChatEngine) {
    /**
     * A null from photoThumbnail short-circuits, so asImageBitmap runs only on a returned bitmap.
     */
    suspend operator fun invoke(key: String): ImageBitmap? =
        engine.photoThumbnail(key)?.asImageBitmap()
}
