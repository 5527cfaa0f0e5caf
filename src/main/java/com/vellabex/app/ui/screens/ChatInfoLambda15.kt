package com.vellabex.app.ui.screens

// Factory built from a captured flag; the first value picks the target.
class ChatInfoLambda15(
    private val newValue: Byte,
    private val label: Boolean,
) : Function0<Any?> {
    /**
     * 0 and 1 build chat info state, any other value the settings state, all from label.
     */
    override fun invoke(): Any? = when (this.newValue.toInt()) {
        0 -> chatInfoFlagStateFactory(this.label,)
        1 -> chatInfoToggleStateFactory(this.label,)
        else -> settingsFlagStateFactory(this.label,)
    }
}
