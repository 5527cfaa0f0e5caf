/*
 * Makes a pointer handler that runs the state's current callback on each tap.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler

internal fun tapTogglesHandler(tapDelegate: State<() -> Unit>): PointerInputEventHandler =
    PointerInputEventHandler {
        // Reading value inside onTap picks up a replaced callback without restarting detection.
        detectTapGestures(onTap = { tapDelegate.value() })
    }
