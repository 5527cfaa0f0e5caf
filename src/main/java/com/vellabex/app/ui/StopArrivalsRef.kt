/*
 * Exposes ChatReturn.stopArrivals as a zero-argument callback bound to one ChatReturn.
 */
package com.vellabex.app.ui

import com.vellabex.core.session.ChatReturn

internal class StopArrivalsRef(private val receiver: ChatReturn) : () -> Unit {
    override fun invoke() = receiver.stopArrivals()
}
