package com.vellabex.app.ui.screens

import androidx.compose.ui.graphics.ImageBitmap

/** Destino posible para reenviar un mensaje. */
data class ForwardTarget(
    val conversationId: String,
    val title: String,
    val avatar: ImageBitmap? = null,
    val time: String? = null,
)
