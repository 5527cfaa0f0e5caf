package com.vellabex.app.ui.screens

/** Boolean-capturing producer shared by the chat info and settings screens; [classId] picks which one runs. */
class ChatInfoLambda63(private val classId: Byte, private val initial: Boolean) : () -> Any? {
    override fun invoke(): Any? {
        // Ids 0 and 1 are handled explicitly; every other id runs the settings toggle.
        return when (classId.toInt()) {
            0 -> chatInfoToggle63(initial)
            1 -> chatInfoSwitchState(initial)
            else -> settingsToggleState(initial)
        }
    }
}
