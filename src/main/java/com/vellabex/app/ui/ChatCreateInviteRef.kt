/*
 * Adapts a ChatEngine to a no-argument callback that calls createInvite on it.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

private class ChatCreateInviteRef(
    private val receiver: ChatEngine,
) : Function0<Unit> {

    override fun invoke() {
        receiver.createInvite()
    }
}
