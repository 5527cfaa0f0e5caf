/*
 * Captures an int, a list, a one-argument function, an action and a second int. When invoked with
 * a composer and an int, it forwards all five captured values plus both arguments to one of two
 * thread-screen bodies: id 0 picks the first and any other id the second.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

// Shared composable lambda over a list with its handlers; the class id selects which body runs.
class `ThreadKt$$ExternalSyntheticLambda170`(
    number: Int,
    list: List<*>?,
    function: Function1<*, *>?,
    action: Function0<*>?,
    otherNumber: Int,
    classId: Byte
) : Function2<Any?, Any?, Any?> {
    @JvmField
    val `$r8$classId`: Byte = classId

    /**
     * Passed first to the target; the separate f$4 int is passed fifth, so the two must not be
     * swapped.
     */
    @JvmField
    val `f$0`: Int = number

    @JvmField
    val `f$1`: List<*>? = list

    @JvmField
    val `f$2`: Function1<*, *>? = function

    @JvmField
    val `f$3`: Function0<*>? = action

    @JvmField
    val `f$4`: Int = otherNumber

    /**
     * Both branches cast identically and differ only in which thread-screen body receives the
     * values.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (`$r8$classId`.toInt()) {
            0 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                // The argument order mirrors the constructor order, with the composer and int
                // added last.
                ThreadKt.`$r8$lambda$dNqgZ05Lr895l1DAbibI5hNyNfk`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, composer, intValue)
            }
            else -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                ThreadKt.`$r8$lambda$qs8Mhn9WFFAl_GTs6_aTsS_GXG4`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, composer, intValue)
            }
        }
    }
}
