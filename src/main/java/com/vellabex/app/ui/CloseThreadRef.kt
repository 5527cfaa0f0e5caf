/*
 * Binds the imported closeThread extension on a ChatEngine into a no-argument callback.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.closeThread

class CloseThreadRef(private val receiver: ChatEngine) : () -> Unit {
    override fun invoke() = receiver.closeThread()
}
