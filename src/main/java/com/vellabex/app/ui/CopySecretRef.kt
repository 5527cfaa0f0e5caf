/*
 * Forwards its text argument to copySecret on the bound ChatEngine as a callback.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.copySecret

class CopySecretRef(private val receiver: ChatEngine) : (String) -> Unit {
    override fun invoke(text: String) = receiver.copySecret(text)
}
