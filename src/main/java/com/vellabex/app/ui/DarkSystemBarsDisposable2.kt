/*
 * Undoes system bar changes on disposal by setting the light appearance of the status and
 * navigation bars back to the captured flags.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

internal class DarkSystemBarsDisposable2(
  private val hideStatusBar: Boolean,
  private val bars: WindowInsetsControllerCompat,
  private val lightStatus: Boolean,
  private val lightNavigation: Boolean,
) : DisposableEffectResult {
  override fun dispose() {
    // The status bar is shown again only when hideStatusBar is true; otherwise its visibility is
    // left as it is.
    if (hideStatusBar) bars.show(WindowInsetsCompat.Type.statusBars())
    bars.setAppearanceLightStatusBars(lightStatus)
    bars.setAppearanceLightNavigationBars(lightNavigation)
  }
}
