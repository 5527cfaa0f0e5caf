/*
 * Forwards a text string to shareText on the bound ChatEngine as a callback.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.shareText

class ShareTextRef(private val receiver: ChatEngine) : (String) -> Unit {
    override fun invoke(text: String) = receiver.shareText(text)
}
