/*
 * Forwards a String to openElsewhere on the bound engine as a callback.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

class OpenElsewhereAgainRef(private val receiver: ChatEngine) : (String) -> Unit {
    override fun invoke(p0: String) = receiver.openElsewhere(p0)
}
