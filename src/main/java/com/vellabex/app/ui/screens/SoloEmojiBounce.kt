package com.vellabex.app.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.SpringSpec

/**
 * The solo-emoji "bounce in" play: jump to the 0.55 start scale, then
 * animate to 1.0 with the [bounce] spring.
 */
internal suspend fun Animatable<Float, AnimationVector1D>.soloEmojiBounce(
    bounce: SpringSpec<Float>,
) {
    // Snapping first makes every call restart from 0.55, even when a previous bounce is still
    // running.
    snapTo(0.55f)
    animateTo(1f, bounce)
}
