package com.vellabex.app.ui.screens

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput

/** Calls [onTap] when a press is released before the long-press timeout.
 *  The down is watched on the initial pass and is never required to be unconsumed.
 */
internal fun Modifier.onAnyTap(onTap: () -> Unit): Modifier = pointerInput(onTap) {
    // Each gesture starts at a fresh press, so one tap per press at most.
    awaitEachGesture {
        val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
        // A timeout yields null, and a cancelled press yields null, so only the same pointer
        // lifting within the long-press timeout taps.
        if (withTimeoutOrNull(viewConfiguration.longPressTimeoutMillis) {
                waitForUpOrCancellation(PointerEventPass.Initial)?.id == down.id
            } == true
        ) onTap()
    }
}
