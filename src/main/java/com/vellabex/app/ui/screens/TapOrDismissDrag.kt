/*
 * Runs one pointer gesture from first touch to last release and decides once, past touch slop,
 * whether to claim it as a vertical drag. A claimed drag moves the content through setDragY and
 * reports progress as distance over height. On release, a coroutine on the caller's scope either
 * slides the content off screen and dismisses it, or springs it back to 0.
 */
package com.vellabex.app.ui.screens

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChangeIgnoreConsumed
import androidx.compose.ui.input.pointer.util.VelocityTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.min

internal suspend fun AwaitPointerEventScope.tapOrDismissDrag(
    setDragY: (Float) -> Unit,
    dragY: () -> Float,
    onDismissProgress: (Float) -> Unit,
    scope: CoroutineScope,
    onDismiss: () -> Unit,
) {
    val down = awaitFirstDown()
    val tracker = VelocityTracker().apply { addPosition(down.uptimeMillis, down.position) }
    var accumulated = Offset.Zero
    var committed = false // FALSE = OWNERSHIP UNDECIDED
    var consuming = false // ONLY AFTER CLAIMING A
    // VERTICAL ONE DO WE TRACK THE DRAG AND CONSUME.
    while (true) {
        // Only pressed pointers count, and the loop ends once every finger has lifted.
        val pressed = awaitPointerEvent().changes.filter { it.pressed }
        if (pressed.isEmpty()) break
        if (pressed.size > 1) committed = true // A SECOND FINGER ARRIVED: NEVER CLAIM MID-GESTURE.
        // The first pressed pointer alone drives the drag and the velocity.
        val change = pressed.first()
        tracker.addPosition(change.uptimeMillis, change.position)
        if (!committed) {
            // A slop-length drag decides the gesture.
            accumulated += change.positionChangeIgnoreConsumed()
            if (accumulated.getDistance() > viewConfiguration.touchSlop) {
                // Only a mostly vertical drag is claimed; a tie leaves it alone.
                consuming = abs(accumulated.y) > abs(accumulated.x)
                committed = true
            }
        }
        if (consuming) {
            setDragY(dragY() + change.positionChangeIgnoreConsumed().y)
            change.consume()
            // Example: a drag of 300 px on a 1200 px tall area gives 0.25, and min caps the value
            // at 1.
            onDismissProgress(min(1f, abs(dragY()) / size.height))
        }
    }
    if (consuming) {
        val height = size.height.toFloat()
        // Either enough distance or enough vertical speed is sufficient to dismiss.
        val dismissing = abs(dragY()) > DISMISS_DISTANCE.toPx() ||
                abs(tracker.calculateVelocity().y) > DISMISS_SPEED.toPx()
        // The sign of the offset picks the direction, and the velocity sign is used only when the
        // offset is exactly 0.
        val flingUp = if (dragY() != 0f) dragY() < 0f else tracker.calculateVelocity().y < 0f
        scope.launch {
            val target = when {
                !dismissing -> 0f
                flingUp -> -height
                else -> height
            }
            animate(
                dragY(),
                target,
                animationSpec = if (dismissing) tween(durationMillis = 160)
                else spring(dampingRatio = 0.86f),
            ) { value, _ -> setDragY(value); onDismissProgress(min(1f, abs(value) / height)) }
            // onDismiss runs only after the slide-out animation has finished.
            if (dismissing) onDismiss()
        }
    }
}
