/*
 * Restores the light-icon setting of the status and navigation bars when the effect is disposed.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsControllerCompat

/** Restaura la apariencia de las barras al dejar el composable. */
class LightSystemBarIconsDisposable(
    private val status: Boolean?,
    private val bars: WindowInsetsControllerCompat,
    private val navigation: Boolean?
) : DisposableEffectResult {
    override fun dispose() {
        // A null value leaves that bar's current appearance untouched.
        status?.let { bars.isAppearanceLightStatusBars = it }
        navigation?.let { bars.isAppearanceLightNavigationBars = it }
    }
}
