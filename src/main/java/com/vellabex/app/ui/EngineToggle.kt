package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

// Applies a per-chat notification toggle, chosen by kind.
class EngineToggle(
    val chatEngine: ChatEngine,
    val kind: Byte,
) : (Any?, Any?) -> Any? {
    override fun invoke(p0: Any?, p1: Any?): Any? {
        // p0 must be a String and p1 a Boolean, or the casts throw.
        val str = p0 as String
        val enabled = p1 as Boolean
        return when (kind.toInt()) {
            0 -> setNotifyPreview(chatEngine, str, enabled)
            else -> setNotifySound(chatEngine, str, enabled)
        }
    }
}
