/*
 * Captures a quote, a two-argument content function, a callback, a Modifier and two Ints. When
 * invoked with a Composer and an Int, it passes all eight values, in field order, to either
 * QuoteStub$lambda$38 or QuoteWithParent$lambda$37.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class ThreadKtExternalSyntheticLambda121(
    @JvmField val quote: QuoteUi,
    @JvmField val content: Function2<*, *, *>,
    @JvmField val callback: Function1<*, *>,
    @JvmField val modifier: Modifier,
    @JvmField val changed: Int,
    @JvmField val defaults: Int,
    @JvmField val classId: Byte
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p0: Any?, p1: Any?): Any? {
        // classId 0 selects QuoteStub; every other value selects QuoteWithParent.
        return when (classId.toInt()) {
            0 -> {
                val composer = p0 as Composer
                val intValue = p1 as Int
                ThreadKt.`QuoteStub$lambda$38`(quote, content, callback, modifier, changed, defaults, composer, intValue)
            }
            else -> {
                val composer = p0 as Composer
                val intValue = p1 as Int
                ThreadKt.`QuoteWithParent$lambda$37`(quote, content, callback, modifier, changed, defaults, composer, intValue)
            }
        }
    }
}
