/*
 * Dispose result whose dispose does nothing, leaving window state unchanged.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.DisposableEffectResult

internal class DarkSystemBarsDisposable1 : DisposableEffectResult {
  override fun dispose() {
  }
}
