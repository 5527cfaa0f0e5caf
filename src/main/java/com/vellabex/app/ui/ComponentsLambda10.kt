/*
 * Holds three captured values that are read differently per classId. Id 0 forwards two strings and
 * a TextStyle to a composable target, together with a two-argument function, a Composer and an Int
 * taken from the call. Any other id treats the captured values as an element, a BufferedChannel
 * and a SelectImplementation.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.text.TextStyle
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.BufferedChannelKt
import kotlinx.coroutines.internal.InlineList
import kotlinx.coroutines.selects.SelectImplementation

class ComponentsLambda10(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val classId: Byte,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(value1: Any?, value2: Any?, value3: Any?): Any? =
        when (classId) {
            0 -> `$r8$lambda$T_ufW1Tzu_uA_CQkTLIQPOPPD8w`(
                first as String,
                second as String,
                third as TextStyle,
                value1 as Function2<Any?, Any?, Any?>,
                value2 as Composer,
                value3 as Int,
            )
            else -> {
                val channel = second as BufferedChannel<Any?>
                val implementation = third as SelectImplementation<*>
                // Hands the element back unless it is the closed-channel marker.
                if (first !== BufferedChannelKt.CHANNEL_CLOSED) {
                    // This path ignores all three call arguments, and the casts above throw on a
                    // wrong type even when the element is the closed marker.
                    InlineList.callUndeliveredElement(channel.onUndeliveredElement, first, implementation.context)
                }
                Unit
            }
        }
}
