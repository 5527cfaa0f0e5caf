package com.vellabex.app.ui.screens

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * Press-and-drag a voice note's progress bar to seek: the thumb follows the finger
 * locally (`scrub`) and only commits through [seek] on release, so a drag is one
 * seek rather than a stream of them.
 */
internal suspend fun AwaitPointerEventScope.voiceProgressDrag(
    scrub: MutableState<Float?>,
    seek: State<(Float) -> Unit>,
) {
    val down = awaitFirstDown()
    down.consume()
    val width = size.width
    // With a 400 px width, x = 100 gives 0.25. A finger past either edge clamps to 0 or 1.
    fun fraction(x: Float) = (x / width).coerceIn(0f, 1f)
    var position = fraction(down.position.x)
    scrub.value = position
    // Follow the same pointer, consuming each move, until it is released or gone.
    while (true) {
        val event = awaitPointerEvent()
        // If the tracked pointer drops out of the event, the drag ends and the last position is
        // still committed.
        val change = event.changes.firstOrNull { it.id == down.id } ?: break
        position = fraction(change.position.x)
        scrub.value = position
        change.consume()
        // The release event's position is applied before breaking, so the commit uses where the
        // finger lifted.
        if (!change.pressed) break
    }
    // The local scrub is cleared before the single seek is sent.
    scrub.value = null
    seek.value.invoke(position)
}
