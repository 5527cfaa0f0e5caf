/*
 * On disposal, unregisters the captured touch-exploration listener from the AccessibilityManager;
 * when the manager is null, no call is made and nothing is removed.
 */
package com.vellabex.app.ui

import android.view.accessibility.AccessibilityManager
import androidx.compose.runtime.DisposableEffectResult

internal class TouchExplorationDisposable(
  private val manager: AccessibilityManager?,
  private val listener: AccessibilityManager.TouchExplorationStateChangeListener,
) : DisposableEffectResult {
  override fun dispose() {
    manager?.removeTouchExplorationStateChangeListener(listener)
  }
}
