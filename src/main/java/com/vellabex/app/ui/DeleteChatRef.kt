/*
 * Exposes the imported deleteChat extension as a function that takes a chat id.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.deleteChat

class DeleteChatRef(private val engine: ChatEngine) : Function1<String, Unit> {
  override fun invoke(chatId: String) {
    engine.deleteChat(chatId)
  }
}
