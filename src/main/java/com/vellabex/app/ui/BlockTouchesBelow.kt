package com.vellabex.app.ui

import androidx.compose.ui.input.pointer.PointerInputEventHandler

// Keeps awaiting pointer events for as long as the pointer input is attached.
internal val blockTouchesBelow: PointerInputEventHandler = PointerInputEventHandler {
  awaitPointerEventScope {
    // Events are awaited but never consumed; the loop never exits on its own.
    while (true) {
      awaitPointerEvent()
    }
  }
}
