package com.vellabex.app.ui.screens

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.State
import kotlin.math.abs
import kotlin.math.min

/**
 * Animates the dragged pane back into place — or, when [gone], off-screen in the drag
 * [direction] — reporting progress as it goes, then invokes [dismissed] after a gone swipe.
 */
private suspend fun animateDismissDrag(
    gone: Boolean,
    direction: Float,
    height: Float,
    zoom: Zoom,
    progress: State<(Float) -> Unit>,
    dismissed: State<(() -> Unit)?>,
) {
    // A negative direction sends the pane up by a full height, so it ends fully off-screen.
    val targetY = if (!gone) 0f else if (direction < 0f) -height else height
    animate(
        zoom.dragY,
        targetY,
        animationSpec = if (gone) tween(160) else spring(dampingRatio = 0.86f),
    ) { value, _ ->
        zoom.dragY = value
        // Progress is distance over height, clamped at 1: dragY -250 with height 1000 reports
        // 0.25.
        progress.value(min(1f, abs(value) / height))
    }
    // If the animation is cancelled, this line is never reached.
    if (gone) dismissed.value?.invoke()
}
