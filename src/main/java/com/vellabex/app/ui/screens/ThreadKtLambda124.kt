/*
 * Captures a quote, content lambda, quote action, modifier, changed flags and default flags. It
 * replays them into one of two quote composables when called with a Composer and an Int.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class ThreadKtLambda124(
    val quote: QuoteUi,
    val content: Function2<Composer, Int, Unit>,
    val onAction: Function1<QuoteUi, Unit>,
    val modifier: Modifier,
    val changedFlags: Int,
    val defaultFlags: Int,
    val classId: Byte,
) : Function2<Any?, Any?, Any> {
    /**
     * The captured flags are passed alongside the runtime changed value, not merged with it. Any
     * id other than 0 selects threadQuoteContent2.
     */
    override fun invoke(p0: Any?, p1: Any?): Any {
        val composer = p0 as Composer
        val changed = p1 as Int
        return when (classId) {
            0.toByte() -> threadQuoteContent1(quote, content, onAction, modifier, changedFlags, defaultFlags, composer, changed)
            else -> threadQuoteContent2(quote, content, onAction, modifier, changedFlags, defaultFlags, composer, changed)
        }
    }
}
