package com.vellabex.app.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The swipe-to-reply / swipe-to-details gesture handler for a message bubble.
 *
 * The bubble follows the horizontal drag 1:1 up to [maxTravel] and with
 * resistance beyond it, gives a haptic tick when the offset first crosses
 * [threshold], and on release fires the reply (right swipe) or details
 * (left swipe) action before settling back to rest.
 *
 * [raw] accumulates the unclamped finger travel; [swipeOffset] is the
 * displayed offset derived from it.
 */
internal class MessageSwipeHandler(
    private val raw: MutableState<Float>,
    private val swipeOffset: Animatable<Float, AnimationVector1D>,
    private val threshold: Float,
    private val haptics: HapticFeedback,
    private val scope: CoroutineScope,
    private val reply: State<() -> Unit>,
    private val details: State<() -> Unit>,
    private val detailsEnabled: Boolean,
    private val replyEnabled: Boolean,
    private val maxTravel: Float,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Each drag starts raw from zero. A drag toward a disabled direction keeps target at 0 and
        // leaves the pointer change unconsumed for other handlers.
        detectHorizontalDragGestures(
            onDragStart = {
                raw.value = 0f
            },
            onDragEnd = {
                // Released past the threshold: right fires reply, left
                // fires details.
                if (swipeOffset.value >= threshold) {
                    // The release check reads the displayed offset, so a threshold above maxTravel
                    // needs the extra, resisted finger travel to reach.
                    haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                    // Reading the State at release runs the latest lambda, not one captured when
                    // this handler was built.
                    reply.value.invoke()
                } else if (swipeOffset.value <= -threshold) {
                    haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                    // A disabled direction clamps raw at 0, so the offset never reaches this side
                    // and this action cannot fire.
                    details.value.invoke()
                }
                scope.launch { swipeOffset.animateTo(0f) }
            },
            onDragCancel = {
                scope.launch { swipeOffset.animateTo(0f) }
            },
            onHorizontalDrag = { change, dragAmount ->
                val wasOff = swipeOffset.value
                // Raw finger delta, clamped to the enabled directions.
                raw.value =
                    (raw.value + dragAmount).coerceIn(
                        minimumValue = if (detailsEnabled) Float.NEGATIVE_INFINITY else 0f,
                        maximumValue = if (replyEnabled) Float.POSITIVE_INFINITY else 0f,
                    )
                // 1:1 with the finger up to maxTravel, then resistance
                // (0.18 factor) beyond it.
                val abs = kotlin.math.abs(raw.value)
                val mapped = if (abs > maxTravel) {
                    (abs - maxTravel) * 0.18f + maxTravel
                } else {
                    // Example with maxTravel 100: raw 200 maps to (200 − 100) × 0.18 + 100 = 118,
                    // while raw 60 stays 60.
                    abs
                }
                val target = kotlin.math.sign(raw.value) * mapped
                if (target != 0f) change.consume()
                // Tick once when the offset first crosses the threshold.
                if (kotlin.math.abs(wasOff) < threshold &&
                    kotlin.math.abs(target) >= threshold
                ) {
                    // This compares against the offset before this event, so dragging back under
                    // the threshold and out again ticks again.
                    haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                }
                scope.launch { swipeOffset.snapTo(target) }
            },
        )
    }
}
