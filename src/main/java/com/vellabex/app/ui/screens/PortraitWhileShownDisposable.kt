package com.vellabex.app.ui.screens

import android.app.Activity
import androidx.compose.runtime.DisposableEffectResult

/** Restablece la orientación previa al dejar el composable. */
class PortraitWhileShownDisposable(
    private val activity: Activity,
    private val before: Int
) : DisposableEffectResult {
    override fun dispose() {
        // Restores exactly the orientation given as before, whatever the current one is.
        activity.requestedOrientation = before
    }
}
