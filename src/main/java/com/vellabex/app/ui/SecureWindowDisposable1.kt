/*
 * Dispose result whose dispose does nothing, leaving window flags unchanged.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.DisposableEffectResult

internal class SecureWindowDisposable1 : DisposableEffectResult {
  override fun dispose() {
  }
}
