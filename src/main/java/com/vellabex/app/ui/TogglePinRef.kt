/*
 * Function wrapper that forwards a chat id to togglePin and returns its Boolean result unchanged.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.togglePin

class TogglePinRef(private val engine: ChatEngine) : Function1<String, Boolean> {
  override fun invoke(chatId: String): Boolean {
    return engine.togglePin(chatId)
  }
}
