package com.vellabex.app.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/** Suspending animation that closes the row by animating the offset to 0. */
internal class SwipeActionsRowClose(private val offset: Animatable<Float, AnimationVector1D>) {
  suspend operator fun invoke() {
    // Suspends until offset reaches 0; a later animateTo or snapTo cancels it.
    offset.animateTo(0f)
  }
}
