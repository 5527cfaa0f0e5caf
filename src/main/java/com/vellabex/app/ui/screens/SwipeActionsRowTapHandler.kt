/*
 * Closes the row on any tap inside the area this handler is attached to, by calling the close
 * callback it was given.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/** Gesture handler for tap-to-close inside [SwipeActionsRow]. */
internal class SwipeActionsRowTapHandler(private val close: () -> Unit) : PointerInputEventHandler {
  override suspend fun PointerInputScope.invoke() {
    detectTapGestures(onTap = { close() })
  }
}
