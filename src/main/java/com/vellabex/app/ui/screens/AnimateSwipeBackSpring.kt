/*
 * Returns a swipe offset to zero on a spring whose damping ratio of 0.8, below 1, lets it
 * overshoot slightly before it settles, with stiffness 500 setting how fast it pulls back.
 */
package com.vellabex.app.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

/**
 * Springs the swipe [offset] back to 0.
 */
suspend fun animateSwipeBackSpring(offset: Animatable<Float, AnimationVector1D>) {
    offset.animateTo(0f, spring(dampingRatio = 0.8f, stiffness = 500f))
}
