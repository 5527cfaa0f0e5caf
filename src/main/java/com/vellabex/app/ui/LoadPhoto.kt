package com.vellabex.app.ui

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

import com.vellabex.app.data.ChatEngine

// Loads a photo as an image bitmap, or null if the engine has none.
private suspend fun loadPhoto(engine: ChatEngine, id: String): ImageBitmap? =
    engine.photo(id)?.asImageBitmap()
