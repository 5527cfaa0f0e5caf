/*
 * Exposes chatReturn.landsOnArrivals as a no-argument callback returning its Boolean.
 */
package com.vellabex.app.ui

import com.vellabex.core.session.ChatReturn

private class LandsOnArrivals(private val chatReturn: ChatReturn) : () -> Boolean {
    override fun invoke() = chatReturn.landsOnArrivals()
}
