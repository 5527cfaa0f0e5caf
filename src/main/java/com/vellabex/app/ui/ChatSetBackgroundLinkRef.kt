/*
 * Adapts ChatEngine.setBackgroundLink to a one-boolean callback, forwarding the flag unchanged.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

private class ChatSetBackgroundLinkRef(
    private val receiver: ChatEngine,
) : Function1<Boolean, Unit> {

    override fun invoke(p0: Boolean) {
        receiver.setBackgroundLink(p0)
    }
}
