/*
 * Compose effect result whose dispose step turns the engine's calls tab off through
 * showCallsTab(false).
 */
package com.vellabex.app.ui

import androidx.compose.runtime.DisposableEffectResult

import com.vellabex.app.data.ChatEngine

class CallsTabDisposable(private val engine: ChatEngine) : DisposableEffectResult {
  override fun dispose() {
    engine.showCallsTab(false)
  }
}
