/*
 * Draws a bitmap that fills its box and lets gestures zoom, pan and drag it down, keeping the
 * transform in a Zoom holder that the image's graphicsLayer reads on every frame. Two pointerInput
 * blocks share that holder. The first handles taps and animates a double-tap zoom toggle. The
 * second follows the first finger through each gesture: it pinches and pans when several fingers
 * are down or the image is already zoomed, and otherwise drives a downward drag that, on release,
 * either calls the dismiss callback or springs back. clampOffset limits panning to the fitted,
 * scaled image size.
 */
package com.vellabex.app.ui.screens

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.util.lerp
import com.vellabex.core.i18n.L
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.launch

/**
 * Mutable zoom state for one zoomable image: scale and offset are updated
 * in place by the pan/zoom gestures.
 */
internal class Zoom {
    /**
     * Read by the graphicsLayer; 1 is rest, and pinching keeps it within 1..MAX_ZOOM.
     */
    var scale by mutableFloatStateOf(1f)
    /**
     * Pixel translation applied by the graphicsLayer, whose default pivot is the centre, so zero
     * means centred.
     */
    var offset by mutableStateOf(Offset.Zero)
    /** Live vertical drag offset. */
    var dragY by mutableFloatStateOf(0f)

    /**
     * Start values are captured once, so each frame interpolates between fixed endpoints over 260
     * ms instead of compounding on values that have already moved.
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
     * Clears dragY as well, so a half-finished dismiss drag does not stay visible after paging.
     */
    fun reset() { scale = 1f; offset = Offset.Zero; dragY = 0f }
}

/** Drag distance past which a swipe-down closes the viewer. */
val DISMISS_DISTANCE = 100.0f
/** Down-fling velocity that dismisses even before the distance threshold. */
val DISMISS_SPEED = 800.0f

/** Double-tap zoom target, and the maximum pinch zoom. */
private const val DOUBLE_TAP_ZOOM = 2.5f
private const val MAX_ZOOM = 6f

/**
 * A zoomable photo: double-tap or pinch to zoom (up to [MAX_ZOOM]), pan while zoomed,
 * and swipe down to dismiss at rest scale.
 */
@Composable
@Suppress("CyclomaticComplexMethod")
fun ZoomableImage(
    bitmap: ImageBitmap,
    key: Any,
    active: Boolean = true,
    onTap: () -> Unit = {},
    onZoomChanged: (Boolean) -> Unit = {},
    onProgress: (Float) -> Unit = {},
    onDismissed: (() -> Unit)? = null
) {
    // Keyed on key, so a different photo gets a fresh holder at rest.
    val zoom = remember(key) { Zoom() }
    val scope = rememberCoroutineScope()
    // The pointerInput blocks restart only when key changes, so they read the bitmap and callbacks
    // through these wrappers to see the latest values.
    val latestImage by rememberUpdatedState(bitmap)
    val latestOnTap by rememberUpdatedState(onTap)
    val zoomChanged by rememberUpdatedState(onZoomChanged)
    val progress by rememberUpdatedState(onProgress)
    val dismissed by rememberUpdatedState(onDismissed)
    // Paging away brings the photo back to rest zoom.
    LaunchedEffect(active) { if (!active) zoom.reset() }
    Box(
        Modifier
            .fillMaxSize()
            .pointerInput(key) {
                // With the pivot at the centre, offset (centre − tap)·(target − 1) keeps the
                // tapped point under the finger. Example: a 400×800 box tapped at (100, 200) with
                // target 2.5 gives (100, 200)·1.5 = (150, 300) before clamping.
                detectTapGestures(
                    onTap = { latestOnTap() },
                    onDoubleTap = { tap ->
                        // Zoom in on the finger, or back to rest if already zoomed.
                        val target = if (zoom.scale > 1f) 1f else DOUBLE_TAP_ZOOM
                        val center = Offset(size.width / 2f, size.height / 2f)
                        val endOffset = clampOffset((center - tap) * (target - 1f), target, size, latestImage)
                        val startScale = zoom.scale
                        val startOffset = zoom.offset
                        zoomChanged(target > 1f)
                        scope.launch {
                            // Uses the default spring, lerping from the captured start so that a
                            // new tap does not build on a half-run animation.
                            animate(0f, 1f) { fraction, _ ->
                                zoom.scale = startScale + (target - startScale) * fraction
                                zoom.offset = startOffset + (endOffset - startOffset) * fraction
                            }
                        }
                    }
                )
            }
            .pointerInput(key) {
                awaitEachGesture {
                    // requireUnconsumed = false lets this loop start even when the tap detector
                    // has already consumed the down.
                    val firstDown = awaitFirstDown(requireUnconsumed = false)
                    val tracker = VelocityTracker()
                    var travel = Offset.Zero
                    var dragging = false
                    do {
                        val event = awaitPointerEvent()
                        // Only the first finger is tracked; once its change no longer appears in
                        // an event, the gesture loop ends.
                        val change = event.changes.firstOrNull { it.id == firstDown.id } ?: break
                        tracker.addPosition(change.uptimeMillis, change.position)
                        // Several fingers, or any zoom above 1, mean pinch and pan; a lone finger
                        // at rest drives the dismiss drag.
                        if (event.changes.count { it.pressed } > 1 || zoom.scale > 1f) {
                            // Pinch to zoom, pan while zoomed.
                            val scale = (zoom.scale * event.calculateZoom()).coerceIn(1f, MAX_ZOOM)
                            zoom.scale = scale
                            // The offset is clamped against the new scale, so zooming out pulls a
                            // panned image back inside its bounds.
                            zoom.offset = clampOffset(zoom.offset + event.calculatePan(), scale, size, latestImage)
                            zoomChanged(scale > 1f)
                            // Consuming every change keeps parents, such as a pager, from also
                            // acting on the gesture.
                            event.changes.forEach { it.consume() }
                        } else {
                            val pan = change.positionChange()
                            travel += pan
                            if (!dragging) {
                                // Sideways swipes stay with the pager; only a downward drag
                                // drives swipe-to-dismiss.
                                if (travel.y < viewConfiguration.touchSlop || abs(travel.y) < abs(travel.x)) continue
                                dragging = true
                            }
                            // Never below 0, so moving back up past the start stops at rest.
                            zoom.dragY = (zoom.dragY + pan.y).coerceAtLeast(0f)
                            // Example: dragY 50 gives progress 0.5; at 100 or beyond it stays at
                            // 1.
                            progress((zoom.dragY / DISMISS_DISTANCE).coerceIn(0f, 1f))
                            change.consume()
                        }
                    } while (event.changes.any { it.pressed })

                    // Copied to a local so the null check below smart-casts.
                    val onDismiss = dismissed
                    // Vertical velocity in pixels per second, positive downward.
                    val speed = tracker.calculateVelocity().y
                    // Requires a real drag and a callback; then either distance or a fast fling
                    // dismisses. dragY is left as it is for the caller.
                    if (dragging && onDismiss != null &&
                        (zoom.dragY >= DISMISS_DISTANCE || speed >= DISMISS_SPEED)
                    ) {
                        onDismiss()
                    } else if (zoom.dragY != 0f) {
                        // Snap back below the threshold.
                        val from = zoom.dragY
                        // Launched on the composition scope so the gesture loop can wait for the
                        // next gesture while the snap-back runs.
                        scope.launch {
                            animate(from, 0f) { value, _ ->
                                zoom.dragY = value
                                progress((value / DISMISS_DISTANCE).coerceIn(0f, 1f))
                            }
                        }
                    }
                }
            },
        contentAlignment = Alignment.Center
    ) {
        Image(
            bitmap = bitmap,
            contentDescription = L("attach.photo"),
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    scaleX = zoom.scale
                    scaleY = zoom.scale
                    translationX = zoom.offset.x
                    // dragY adds to the vertical pan, so the drag moves the image even at rest
                    // zoom.
                    translationY = zoom.offset.y + zoom.dragY
                },
            contentScale = ContentScale.Fit
        )
    }
}

/** Clamp a pan offset so zoomed content never slides past its own edges. */
@Suppress("ReturnCount")
private fun clampOffset(offset: Offset, scale: Float, size: IntSize, bitmap: ImageBitmap?): Offset {
    // With no bitmap or an unmeasured box, no pan is allowed.
    if (bitmap == null || size.width == 0 || size.height == 0) return Offset.Zero
    // Same factor as ContentScale.Fit. Example: a 1000×500 bitmap in a 400×800 box gives fit 0.4,
    // so it shows at 400×200. At scale 2.5 that is 1000×500, so maxX = 300 and maxY = max(−150, 0)
    // = 0.
    val fit = min(size.width.toFloat() / bitmap.width, size.height.toFloat() / bitmap.height)
    val maxX = ((bitmap.width * fit * scale - size.width) / 2f).coerceAtLeast(0f)
    val maxY = ((bitmap.height * fit * scale - size.height) / 2f).coerceAtLeast(0f)
    return Offset(
        offset.x.coerceIn(-maxX, maxX),
        offset.y.coerceIn(-maxY, maxY)
    )
}
