/*
 * Passes the Int result straight through to chatReturn.done.
 */
package com.vellabex.app.ui

import com.vellabex.core.session.ChatReturn

private class ReturnDone(private val chatReturn: ChatReturn) : (Int) -> Unit {
    override fun invoke(result: Int) = chatReturn.done(result)
}
