/*
 * Function wrapper that forwards a chat id to the engine's imported unarchive extension.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.unarchive

class UnarchiveChatRef(private val engine: ChatEngine) : Function1<String, Unit> {
  override fun invoke(chatId: String) {
    engine.unarchive(chatId)
  }
}
