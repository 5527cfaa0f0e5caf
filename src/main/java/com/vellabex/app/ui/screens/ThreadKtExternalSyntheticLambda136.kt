/*
 * Holds a message, a callback, ten actions and three Ints. When invoked with a Composer and an
 * Int, it forwards all seventeen values to TextBody$lambda$45 or MessageBubble$lambda$33.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

class ThreadKtExternalSyntheticLambda136(
    @JvmField val message: MessageUi,
    @JvmField val callback: Function1<*, *>,
    @JvmField val firstAction: Function0<*>,
    @JvmField val secondAction: Function0<*>,
    @JvmField val thirdAction: Function0<*>,
    @JvmField val fourthAction: Function0<*>,
    @JvmField val fifthAction: Function0<*>,
    @JvmField val sixthAction: Function0<*>,
    @JvmField val seventhAction: Function0<*>,
    @JvmField val eighthAction: Function0<*>,
    @JvmField val ninthAction: Function0<*>,
    @JvmField val tenthAction: Function0<*>,
    @JvmField val changed: Int,
    @JvmField val extraChanged: Int,
    @JvmField val defaults: Int,
    @JvmField val classId: Byte
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p0: Any?, p1: Any?): Any? {
        // classId 0 selects TextBody$lambda$45 and every other byte value selects
        // MessageBubble$lambda$33; both receive identical arguments.
        return when (classId.toInt()) {
            0 -> {
                val composer = p0 as Composer
                val intValue = p1 as Int
                // Arguments follow field order, so the ten actions, changed, extraChanged and
                // defaults must line up with the handler's parameters; reordering one field would
                // shift every value after it.
                ThreadKt.`TextBody$lambda$45`(message, callback, firstAction, secondAction, thirdAction, fourthAction, fifthAction, sixthAction, seventhAction, eighthAction, ninthAction, tenthAction, changed, extraChanged, defaults, composer, intValue)
            }
            else -> {
                val composer = p0 as Composer
                val intValue = p1 as Int
                ThreadKt.`MessageBubble$lambda$33`(message, callback, firstAction, secondAction, thirdAction, fourthAction, fifthAction, sixthAction, seventhAction, eighthAction, ninthAction, tenthAction, changed, extraChanged, defaults, composer, intValue)
            }
        }
    }
}
