package com.vellabex.app.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

// QUICK TAP or A VERTICAL DRAG. AN UPWARD DRAG SLIDES
// UP OFF SCREEN, A DOWNWARD ONE DOWN, AND A SHORT,
// SLOW RELEASE SNAPS BACK.
internal class TapOrDismissHandler(private val onTap: () -> Unit): PointerInputEventHandler {

    /**
     * Only taps are detected here; each tap calls onTap, and drags are not handled by this
     * handler.
     */
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures { onTap() }
    }
}
