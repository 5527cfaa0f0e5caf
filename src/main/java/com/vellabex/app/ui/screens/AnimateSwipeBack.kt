package com.vellabex.app.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * Animates the swipe [offset] back to 0 with the default animation spec.
 */
suspend fun animateSwipeBack(offset: Animatable<Float, AnimationVector1D>) {
    // Suspends until the animation ends, or until another animation on offset cancels it.
    offset.animateTo(0f)
}
