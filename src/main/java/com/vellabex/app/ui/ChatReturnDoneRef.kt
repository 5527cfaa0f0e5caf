/*
 * Exposes ChatReturn.done as an (Int) -> Unit callback, passing the token straight through.
 */
package com.vellabex.app.ui

import com.vellabex.core.session.ChatReturn

internal class ChatReturnDoneRef(private val receiver: ChatReturn) : (Int) -> Unit {
    override fun invoke(token: Int) = receiver.done(token)
}
