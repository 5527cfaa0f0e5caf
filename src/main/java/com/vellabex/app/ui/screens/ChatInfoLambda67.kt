package com.vellabex.app.ui.screens

/** String-capturing producer shared by the chat info and settings screens; [classId] picks which one runs. */
class ChatInfoLambda67(private val text: String, private val classId: Byte) : () -> Any? {
    override fun invoke(): Any? {
        // Any id other than 0 produces the settings text from the same string.
        return when (classId.toInt()) {
            0 -> chatInfoText67(text)
            else -> settingsText(text)
        }
    }
}
