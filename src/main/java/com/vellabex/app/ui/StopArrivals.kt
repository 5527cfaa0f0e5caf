/*
 * Wraps chatReturn.stopArrivals as a no-argument callback with no result.
 */
package com.vellabex.app.ui

import com.vellabex.core.session.ChatReturn

private class StopArrivals(private val chatReturn: ChatReturn) : () -> Unit {
    override fun invoke() = chatReturn.stopArrivals()
}
