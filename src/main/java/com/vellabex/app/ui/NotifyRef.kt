/*
 * Forwards its String argument p0 to notify on the bound ChatEngine.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

class NotifyRef(private val receiver: ChatEngine) : (String) -> Unit {
    override fun invoke(p0: String) = receiver.notify(p0)
}
