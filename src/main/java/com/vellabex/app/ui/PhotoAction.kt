/*
 * Stores the photo, engine, text, message and state that a photo call needs, so one object can
 * later either send or retry it. Kind 0 picks sendPhoto and any other value picks retryPhoto, and
 * both get the same five values.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.MutableState
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.ui.screens.MessageUi
import com.vellabex.app.ui.screens.PhotoUi

// Sends or retries a photo, chosen by kind.
class PhotoAction(
    val photoUi: PhotoUi,
    val chatEngine: ChatEngine,
    val str: String,
    val messageUi: MessageUi,
    val mutableState: MutableState<*>,
    val kind: Byte,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind.toInt()) {
            0 -> sendPhoto(photoUi, chatEngine, str, messageUi, mutableState)
            else -> retryPhoto(photoUi, chatEngine, str, messageUi, mutableState)
        }
    }
}
