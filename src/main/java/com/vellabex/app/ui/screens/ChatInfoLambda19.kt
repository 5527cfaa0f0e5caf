package com.vellabex.app.ui.screens

// Factory built from a captured text; the second value picks the target.
class ChatInfoLambda19(
    private val newValue: String,
    private val label: Byte,
) : Function0<Any?> {
    /**
     * 0 builds chat info text state; every other value builds the settings one.
     */
    override fun invoke(): Any? = when (this.label.toInt()) {
        0 -> chatInfoTextStateFactory(this.newValue,)
        else -> settingsTextStateFactory(this.newValue,)
    }
}
