/*
 * On disposal, clears FLAG_SECURE from the window unless already is true, in which case the
 * window's flags are left as they are.
 */
package com.vellabex.app.ui

import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

internal class SecureWindowDisposable2(
  private val already: Boolean,
  private val window: Window,
) : DisposableEffectResult {
  override fun dispose() {
    if (!already) window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
  }
}
