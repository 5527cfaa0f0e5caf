/*
 * Binds closeThread on one ChatEngine into a zero-argument callback for UI use.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

class CloseChatThreadRef(private val receiver: ChatEngine) : () -> Unit {
    override fun invoke() = receiver.closeThread()
}
