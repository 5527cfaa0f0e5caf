/*
 * Pointer input handler that drops the current focus whenever the element it is attached to is
 * tapped.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

private class VideoComposerFocusTap(
    private val focus: FocusManager,
) : PointerInputEventHandler {
    /**
     * detectTapGestures keeps waiting for taps until this pointer input coroutine is cancelled, so
     * it never returns on its own.
     */
    override suspend fun PointerInputScope.invoke() {
        // A tap clears focus.
        detectTapGestures(onTap = { focus.clearFocus() })
    }
}
