package com.vellabex.app.ui.screens

import androidx.compose.runtime.State
import kotlinx.coroutines.delay

/** Sleeps [doubleWait] then reports the tap. */
private suspend fun invokeTapAfterDelay(doubleWait: Long, tap: State<() -> Unit>) {
    // If the coroutine is cancelled during this wait, the tap is never reported.
    delay(doubleWait)
    tap.value()
}
