/*
 * Runs one touch gesture from first down until every pointer is up, fixing its kind once and then
 * acting on that kind each event. It changes the shared Zoom object's scale, offset and dragY
 * directly, and reads each State callback when it calls it, so the latest lambdas are always used.
 * After release, the tracked velocity and drag distance decide between dismissing and springing
 * back. A transform ends by snapping a near-1 scale back to 1.
 */
package com.vellabex.app.ui.screens

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.min

/**
 * Pointer-event loop for one gesture: decides between pinch/pan (TRANSFORM),
 * vertical swipe-to-dismiss (DISMISS) and leaving the drag to the pager (PAGER),
 * then settles zoom or runs the dismiss animation once all pointers are up.
 */
private class ZoomableImageDragHandler(
    private val zoom: Zoom,
    private val coroutineScope: CoroutineScope,
    private val latestImageState: State<ImageModel?>,
    private val zoomChangedState: State<(Boolean) -> Unit>,
    private val dismissedState: State<(() -> Unit)?>,
    private val progressState: State<(Float) -> Unit>
) {
    /**
     * Returns as soon as all pointers lift; the settle and dismiss animations are launched in
     * coroutineScope, so this function does not wait for them.
     */
    suspend operator fun invoke(scope: AwaitPointerEventScope) {
        val firstEvent = scope.awaitFirstDown()
        val tracker = VelocityTracker()
        var gesture = Gesture.UNDECIDED
        // Sums the first pressed pointer's movement only while the gesture is still undecided, to
        // compare it against touch slop.
        var totalDrag = Offset.Zero
        tracker.addPosition(firstEvent.uptimeMillis, firstEvent.position)

        do {
            val event = scope.awaitPointerEvent()
            val pressed = event.changes.filter { it.pressed }
            // An event with no pressed pointer means the last finger lifted, which ends the loop.
            if (pressed.isEmpty()) break
            val firstPressed = pressed.first()
            tracker.addPosition(firstPressed.uptimeMillis, firstPressed.position)

            // A second finger, or an image already zoomed (say scale 1.5), makes the gesture a
            // transform at once, so panning a zoomed image with one finger never reaches the
            // pager.
            if (gesture == Gesture.UNDECIDED && (pressed.size > 1 || zoom.scale > 1f)) {
                gesture = Gesture.TRANSFORM
            }

            when (gesture) {
                Gesture.UNDECIDED -> {
                    totalDrag += firstPressed.positionChange()
                    // For example, with a touch slop of 8px, a total drag of (3, -10) has a
                    // distance of about 10.4, and since |y| > |x| it becomes DISMISS.
                    if (totalDrag.getDistance() > scope.viewConfiguration.touchSlop) {
                        // Past touch slop, a mostly vertical drag becomes a dismiss when a
                        // dismiss callback is set; otherwise the drag is left to the pager.
                        gesture = when {
                            dismissedState.value != null &&
                                abs(totalDrag.y) > abs(totalDrag.x) -> Gesture.DISMISS
                            else -> Gesture.PAGER
                        }
                        // Only a dismiss consumes here; a PAGER drag is left unconsumed so the
                        // pager's own handler can use it.
                        if (gesture == Gesture.DISMISS) firstPressed.consume()
                    }
                }
                Gesture.TRANSFORM -> {
                    val centroid = event.calculateCentroid(useCurrent = true)
                    if (centroid.isSpecified) {
                        val lastScale = zoom.scale
                        val zoomDiff = event.calculateCentroidSize(useCurrent = true).let {
                            val prevSize = event.calculateCentroidSize(useCurrent = false)
                            // The new spread divided by the previous spread gives the step's zoom
                            // factor, for example 120/100 = 1.2. A zero spread, as with one
                            // pointer, gives 1 and avoids dividing by zero.
                            if (it == 0f || prevSize == 0f) 1f else (it / prevSize)
                        }
                        // For example, 5.5 × 1.2 = 6.6 is clamped to 6.
                        val newScale = (zoom.scale * zoomDiff).coerceIn(1f..6f)

                        val boundsCenterX = scope.size.width / 2f
                        val boundsCenterY = scope.size.height / 2f
                        val boundsCenter = Offset(boundsCenterX, boundsCenterY)
                        val centroidFromCenter = centroid - boundsCenter

                        zoom.scale = newScale

                        // Scale around the centroid, add the pan since the last event, then clamp.
                        val gesturePan =
                            event.calculateCentroid(useCurrent = true).let {
                                if (it == Offset.Unspecified) {
                                    Offset.Zero
                                } else {
                                    val prevCentroid = event.calculateCentroid(useCurrent = false)
                                    it - prevCentroid
                                }
                            }
                        // Keeps the content under the centroid fixed while scaling. For example,
                        // with lastScale 1, newScale 2, offset 0, no pan and centroidFromCenter
                        // (100, 0), the result is 100 − 100 × 2 = −100.
                        val unclampedOffset = gesturePan + centroidFromCenter - (centroidFromCenter - zoom.offset) * (newScale / lastScale)
                        val clampedOffset = clampOffset(unclampedOffset, newScale, scope.size, latestImageState.value)
                        zoom.offset = clampedOffset
                        zoomChangedState.value.invoke(newScale > 1f)
                    }
                    // Consume every pointer that moved so nothing else handles the pinch/pan.
                    event.changes.forEach { if (it.positionChange() != Offset.Zero) it.consume() }
                }
                Gesture.DISMISS -> {
                    // dragY holds the total vertical drag. Progress is |dragY| / height, capped at
                    // 1, so 300px on a 1200px view gives 0.25.
                    zoom.dragY += firstPressed.positionChange().y
                    firstPressed.consume()
                    progressState.value.invoke(min(1f, abs(zoom.dragY) / scope.size.height))
                }
                Gesture.PAGER -> { }
            }
        } while (true)

        // Passing a maximum of Float.MAX_VALUE leaves the velocity effectively uncapped.
        val velocity = tracker.calculateVelocity(Velocity(Float.MAX_VALUE, Float.MAX_VALUE))
        when (gesture) {
            Gesture.DISMISS -> {
                val dimension = scope.size.height.toFloat()
                val shouldDismiss: Boolean = when {
                    // Passing either the distance threshold or the speed threshold is enough to
                    // dismiss.
                    abs(zoom.dragY) > with(scope) { DISMISS_DISTANCE.toPx() } -> true
                    abs(velocity.y) > with(scope) { DISMISS_SPEED.toPx() } -> true
                    else -> false
                }
                // Direction of the fling-out: the drag so far, or the velocity if there was no drag.
                val direction = if (zoom.dragY != 0f) zoom.dragY else velocity.y
                coroutineScope.launch {
                    val anchorValue = when {
                        // Without a dismiss, the target is 0, so the image returns to its resting
                        // place.
                        shouldDismiss.not() -> 0f
                        direction < 0 -> -dimension
                        else -> dimension
                    }

                    val startValue = zoom.dragY
                    // A dismiss slides off with a short 160ms tween, while a return uses a damped
                    // spring.
                    val animationSpec = when (shouldDismiss) {
                        true -> tween<Float>(
                            durationMillis = 160,
                        )

                        else -> spring<Float>(dampingRatio = 0.86f)
                    }
                    animate(
                        initialValue = startValue,
                        targetValue = anchorValue,
                        animationSpec = animationSpec,
                    ) { value, _ ->
                        zoom.dragY = value
                        progressState.value.invoke(min(1f, abs(value) / dimension))
                    }
                    // The dismiss callback runs only after the slide-out finishes. Its State is
                    // read again at that point, so a callback set to null in the meantime is
                    // skipped.
                    if (shouldDismiss) dismissedState.value?.invoke()
                }
            }

            Gesture.TRANSFORM -> {
                // The 1.01 tolerance lets a leftover scale such as 1.005 snap to exactly 1 with
                // offset zero.
                if (zoom.scale <= 1.01f) {
                    zoomChangedState.value.invoke(false)
                    coroutineScope.launch { zoom.animateTo(1f, Offset.Zero) }
                }
            }
            Gesture.UNDECIDED, Gesture.PAGER -> { }
        }
    }
}
