/*
 * Looks up a photo thumbnail by id through the engine in a suspending call and converts it to a
 * Compose ImageBitmap, passing a null result through as null.
 */
package com.vellabex.app.ui

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

import com.vellabex.app.data.ChatEngine

private class PhotoThumbnail(private val engine: ChatEngine) : suspend (String) -> ImageBitmap? {
    override suspend fun invoke(id: String): ImageBitmap? = engine.photoThumbnail(id)?.asImageBitmap()
}
