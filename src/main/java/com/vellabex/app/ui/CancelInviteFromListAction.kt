package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.cancelInvite

/** Cancela una invitación desde la lista. */
internal class CancelInviteFromListAction(private val engine: ChatEngine) : () -> Unit {
    override fun invoke() {
        // Same engine call as CancelInviteAction; no invite id is passed.
        engine.cancelInvite()
    }
}
