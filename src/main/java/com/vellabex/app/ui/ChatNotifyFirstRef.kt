/*
 * Adapts ChatEngine.notify to a one-string callback, passing the string through unchanged.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

private class ChatNotifyFirstRef(
    private val receiver: ChatEngine,
) : Function1<String, Unit> {

    override fun invoke(p0: String) {
        receiver.notify(p0)
    }
}
