package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

// Applies a per-chat notification toggle, chosen by kind.
class EngineToggle(
    val chatEngine: ChatEngine,
    val kind: Byte,
) : (Any?, Any?) -> Any? {
    override fun invoke(chat: Any?, on: Any?): Any? {
        // chat must be a String and on a Boolean, or the casts throw.
        val conversationId = chat as String
        val enabled = on as Boolean
        return when (kind.toInt()) {
            0 -> setNotifyPreview(chatEngine, conversationId, enabled)
            else -> setNotifySound(chatEngine, conversationId, enabled)
        }
    }
}
