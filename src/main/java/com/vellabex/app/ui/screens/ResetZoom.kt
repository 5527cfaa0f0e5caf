package com.vellabex.app.ui.screens

import androidx.compose.ui.geometry.Offset

/** Animates any pinch zoom back to the resting 1× scale. */
private suspend fun resetZoom(zoom: Zoom) = zoom.animateTo(1f, Offset.Zero)
