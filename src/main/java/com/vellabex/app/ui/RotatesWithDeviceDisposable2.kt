/*
 * On disposal, sets the activity's requestedOrientation back to the captured before value,
 * whatever it was changed to meanwhile.
 */
package com.vellabex.app.ui

import android.app.Activity
import androidx.compose.runtime.DisposableEffectResult

internal class RotatesWithDeviceDisposable2(
  private val activity: Activity,
  private val before: Int,
) : DisposableEffectResult {
  override fun dispose() {
    activity.requestedOrientation = before
  }
}
