package com.vellabex.app.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * Snaps the swipe [offset] to [next] without animating.
 */
suspend fun snapSwipeOffset(
    offset: Animatable<Float, AnimationVector1D>,
    next: Float,
) {
    // Cancels any animation running on offset and applies next at once.
    offset.snapTo(next)
}
