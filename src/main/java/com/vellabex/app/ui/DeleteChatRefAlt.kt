/*
 * Function wrapper that forwards a chat id to the engine's deleteChat call.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

class DeleteChatRefAlt(private val engine: ChatEngine) : Function1<String, Unit> {
  override fun invoke(chatId: String) {
    engine.deleteChat(chatId)
  }
}
