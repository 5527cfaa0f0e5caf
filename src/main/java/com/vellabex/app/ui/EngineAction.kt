package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

// Runs one of the chat list actions on the engine, chosen by kind.
class EngineAction(
    val chatEngine: ChatEngine,
    val kind: Byte,
) : () -> Any? {
    override fun invoke(): Any? {
        // Kinds 0 to 3 clear, delete, mute and archive; any other value leaves the chat.
        return when (kind.toInt()) {
            0 -> clearChats(chatEngine)
            1 -> deleteChat(chatEngine)
            2 -> muteChat(chatEngine)
            3 -> archiveChat(chatEngine)
            else -> leaveChat(chatEngine)
        }
    }
}
