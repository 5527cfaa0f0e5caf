package com.vellabex.app.ui.screens

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.util.lerp

/**
 * Mutable zoom state for one zoomable image: scale and offset are updated
 * in place by the pan/zoom gestures.
 */
internal class Zoom {
    var scale by mutableFloatStateOf(1f)
    var offset by mutableStateOf(Offset.Zero)
    /** Live vertical drag offset. */
    var dragY by mutableFloatStateOf(0f)

    /**
     * Start values are captured once so every frame interpolates from the pre-animation state;
     * reading the live scale and offset would compound the easing. dragY is not animated.
     */
    suspend fun animateTo(targetScale: Float, targetOffset: Offset) {
        val startScale = scale
        val startOffset = offset
        animate(0f, 1f, animationSpec = tween(260)) { t, _ ->
            scale = lerp(startScale, targetScale, t)
            offset = Offset(
                lerp(startOffset.x, targetOffset.x, t),
                lerp(startOffset.y, targetOffset.y, t),
            )
        }
    }

    /**
     * Also clears the vertical drag, which animateTo never touches.
     */
    fun reset() { scale = 1f; offset = Offset.Zero; dragY = 0f }
}
