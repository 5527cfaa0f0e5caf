package com.vellabex.app.ui.screens

import androidx.compose.ui.geometry.Offset

/** Animates the zoom to the [target] scale around [goal]. */
private suspend fun animateZoomTo(zoom: Zoom, target: Float, goal: Offset) {
    // resetZoom makes this call with 1f and Offset.Zero.
    zoom.animateTo(target, goal)
}
