/*
 * Suspending wrapper that forwards target and goal to Zoom.animateTo.
 */
package com.vellabex.app.ui.screens

import androidx.compose.ui.geometry.Offset

internal suspend fun animateZoom(zoom: Zoom, target: Float, goal: Offset) {
    zoom.animateTo(target, goal)
}
