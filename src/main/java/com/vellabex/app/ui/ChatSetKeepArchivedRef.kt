/*
 * Adapts ChatEngine.setKeepArchived to a one-boolean callback, forwarding the flag unchanged.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

private class ChatSetKeepArchivedRef(
    private val receiver: ChatEngine,
) : Function1<Boolean, Unit> {

    override fun invoke(p0: Boolean) {
        receiver.setKeepArchived(p0)
    }
}
