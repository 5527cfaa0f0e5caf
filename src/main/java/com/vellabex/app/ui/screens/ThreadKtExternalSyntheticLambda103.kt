/*
 * Holds two strings, two actions and an Int. On invoke it casts its two arguments to a Composer
 * and an Int and hands all seven values to one of two DeletedPlaceholderBubble handlers.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

class ThreadKtExternalSyntheticLambda103(
    @JvmField val firstText: String,
    @JvmField val secondText: String,
    @JvmField val firstAction: Function0<*>,
    @JvmField val secondAction: Function0<*>,
    @JvmField val changed: Int,
    @JvmField val classId: Byte
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p0: Any?, p1: Any?): Any? {
        // Only 0 selects lambda$18; any other byte value selects lambda$19, with the same
        // arguments in the same order.
        return when (classId.toInt()) {
            0 -> {
                val composer = p0 as Composer
                val intValue = p1 as Int
                ThreadKt.`DeletedPlaceholderBubble$lambda$18`(firstText, secondText, firstAction, secondAction, changed, composer, intValue)
            }
            else -> {
                val composer = p0 as Composer
                val intValue = p1 as Int
                ThreadKt.`DeletedPlaceholderBubble$lambda$19`(firstText, secondText, firstAction, secondAction, changed, composer, intValue)
            }
        }
    }
}
