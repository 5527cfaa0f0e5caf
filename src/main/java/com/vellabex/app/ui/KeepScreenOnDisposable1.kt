/*
 * On disposal, clears keepScreenOn on the captured view unconditionally, whatever set it.
 */
package com.vellabex.app.ui

import android.view.View
import androidx.compose.runtime.DisposableEffectResult

internal class KeepScreenOnDisposable1(
  private val view: View,
) : DisposableEffectResult {
  override fun dispose() {
    view.keepScreenOn = false
  }
}
