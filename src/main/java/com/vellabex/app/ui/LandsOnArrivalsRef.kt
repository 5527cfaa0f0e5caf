/*
 * Exposes ChatReturn.landsOnArrivals as a () -> Boolean callback, returning its result unchanged.
 */
package com.vellabex.app.ui

import com.vellabex.core.session.ChatReturn

internal class LandsOnArrivalsRef(private val receiver: ChatReturn) : () -> Boolean {
    override fun invoke() = receiver.landsOnArrivals()
}
