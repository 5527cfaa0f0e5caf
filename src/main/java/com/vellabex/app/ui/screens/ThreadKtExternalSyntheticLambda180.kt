/*
 * Captures message times, an optional action and an int. When invoked with a composer and an int,
 * it forwards the times, the action and the int, then the composer and the invoke int, to one of
 * two thread-screen bodies: id 0 picks the first and any other id the second.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import com.vellabex.core.session.MessageTimes
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

// Shared composable lambda over message times; the class id selects which body runs.
class `ThreadKt$$ExternalSyntheticLambda180`(
    times: MessageTimes?,
    function: Function0<*>?,
    number: Int,
    classId: Byte
) : Function2<Any?, Any?, Any?> {
    @JvmField
    val `$r8$classId`: Byte = classId

    @JvmField
    val `f$0`: MessageTimes? = times

    @JvmField
    val `f$1`: Function0<*>? = function

    @JvmField
    val `f$2`: Int = number

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val classId = `$r8$classId`
        // The captured values are read into locals in reverse order but passed times first, then
        // the action, then the int.
        val number = `f$2`
        val function = `f$1`
        val times = `f$0`
        val composer = p1 as Composer
        val intValue = p2 as Int
        return when (classId.toInt()) {
            // Both branches receive the same five arguments; only the target body differs.
            0 -> ThreadKt.`$r8$lambda$w1uqWHiJNuGr4s4dLTypN7NiQLw`(times, function, number, composer, intValue)
            else -> ThreadKt.`$r8$lambda$tw5fx_5X9Kh2_KootDi4Yqon8pE`(times, function, number, composer, intValue)
        }
    }
}
