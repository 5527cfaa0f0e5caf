package com.vellabex.app.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/** Vuelve a mostrar la barra de estado que se ocultó, al dejar el composable. */
class HiddenStatusBarDisposable(
    private val hidden: Boolean,
    private val bars: WindowInsetsControllerCompat?
) : DisposableEffectResult {
    override fun dispose() {
        // Shows the bar only if this effect hid it; with a null controller nothing happens.
        if (hidden) bars?.show(WindowInsetsCompat.Type.statusBars())
    }
}
