/*
 * Turns closeDocument on a given ChatEngine into a no-argument callback value.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.closeDocument

class CloseDocumentRef(private val receiver: ChatEngine) : () -> Unit {
    override fun invoke() = receiver.closeDocument()
}
