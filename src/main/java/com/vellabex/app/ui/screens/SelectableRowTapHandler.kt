package com.vellabex.app.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * The selectable-row tap handler: a tap on the row runs the current
 * [toggle] action.
 */
internal class SelectableRowTapHandler(
    private val toggle: State<() -> Unit>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        val toggle = toggle
        // toggle.value is read on each tap, so the latest action runs without restarting the tap
        // detector.
        detectTapGestures(onTap = { toggle.value() })
    }
}
