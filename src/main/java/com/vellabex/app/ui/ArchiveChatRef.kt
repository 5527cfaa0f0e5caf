/*
 * Exposes the engine's archive call as a function that takes a chat id.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.archive

class ArchiveChatRef(private val engine: ChatEngine) : Function1<String, Unit> {
  override fun invoke(chatId: String) {
    engine.archive(chatId)
  }
}
