/*
 * Runs the close callback for every tap detected in the pointer input scope where it is installed.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/** Calls [close] on any tap. */
internal class ChatsSwipeTapHandler(private val close: () -> Unit) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        // Suspends while awaiting taps.
        detectTapGestures(onTap = { close() })
    }
}
