package com.vellabex.app.ui.screens

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.math.abs

private class TrimBarGestureHandler(
    private val latestStartState: State<Float>,
    private val width: Float,
    private val length: Float,
    private val latestEndState: State<Float>,
    private val onStart: (Float) -> Unit,
    private val onEnd: (Float) -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Grab whichever handle is closest to the tap and drag only that
        // handle. The handle is chosen once per gesture and kept for the
        // whole drag.
        awaitEachGesture {
            val down = awaitFirstDown()
            val tapX = down.position.x
            val distStart =
                abs(tapX - trimBarValueToX(width, length, trimBarStartValue(latestStartState)))
            val distEnd = abs(tapX - trimBarValueToX(width, length, trimBarEndValue(latestEndState)))
            // On a tie, as when the handles overlap, a tap left of the start grabs the start and
            // any other tap grabs the end, so overlapped handles can be pulled apart in either
            // direction.
            val isStart =
                distStart < distEnd ||
                    (distStart == distEnd && tapX < trimBarValueToX(width, length, trimBarStartValue(latestStartState)))
            applyTrimValue(width, length, isStart, onStart, onEnd, tapX)
            down.consume()
            while (true) {
                val event = awaitPointerEvent()
                // The drag ends once the first pointer is missing from an event or lifts; other
                // fingers never move the handle.
                val change = event.changes.firstOrNull { it.id == down.id } ?: break
                if (!change.pressed) break
                applyTrimValue(width, length, isStart, onStart, onEnd, change.position.x)
                change.consume()
            }
        }
    }
}

// Maps a pointer x position to a value in [0, length] and reports it to the dragged handle.
private fun applyTrimValue(
    width: Float,
    length: Float,
    isStart: Boolean,
    onStart: (Float) -> Unit,
    onEnd: (Float) -> Unit,
    x: Float,
) {
    // Example: width 200, length 10000, x 50 gives 2500. An x below 0 clamps to 0, and one past
    // width clamps to length.
    val value = (x / width * length).coerceIn(0.0f, length)
    if (isStart) {
        onStart(value)
        return
    }
    onEnd(value)
}
