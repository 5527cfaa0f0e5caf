/*
 * Stores a retry callback and two flags, and draws the message status composable each time it is
 * invoked with a Composer and an Int.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

class ThreadKtLambda136(
    val onActionRetry: Function0<Unit>,
    val myMessage: Boolean,
    val live: Boolean,
) : Function2<Any?, Any?, Any> {
    override fun invoke(p0: Any?, p1: Any?): Any {
        val composer = p0 as Composer
        val changed = p1 as Int
        // The target takes myMessage before onActionRetry, which is a different order from the
        // fields.
        return threadMessageStatusContent(myMessage, onActionRetry, live, composer, changed)
    }
}
