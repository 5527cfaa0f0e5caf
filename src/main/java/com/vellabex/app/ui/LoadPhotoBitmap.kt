package com.vellabex.app.ui

import androidx.compose.ui.graphics.AndroidImageBitmap
import com.vellabex.app.data.ChatEngine

/** Carga el mapa de bits completo de una foto para visualizarla. */
internal suspend fun loadPhotoBitmap(engine: ChatEngine, messageId: String): AndroidImageBitmap? =
    engine.photo(messageId)?.let { AndroidImageBitmap(it) }
