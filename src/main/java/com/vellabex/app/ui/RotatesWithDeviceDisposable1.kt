/*
 * Dispose result whose dispose does nothing, leaving orientation unchanged.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.DisposableEffectResult

internal class RotatesWithDeviceDisposable1 : DisposableEffectResult {
  override fun dispose() {
  }
}
