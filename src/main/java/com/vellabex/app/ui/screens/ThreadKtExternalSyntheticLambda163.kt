/*
 * Captures two ints, a flag and three optional actions. When invoked with a composer and an int,
 * it passes all six captured values, in constructor order, to one of two thread-screen bodies: id
 * 0 picks the first and any other id the second.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

// Shared composable lambda; the class id selects which body runs.
class `ThreadKt$$ExternalSyntheticLambda163`(
    number: Int,
    flag: Boolean,
    firstAction: Function0<*>?,
    secondAction: Function0<*>?,
    thirdAction: Function0<*>?,
    otherNumber: Int,
    classId: Byte
) : Function2<Any?, Any?, Any?> {
    /**
     * Fixed for the life of the instance; read once per invoke.
     */
    @JvmField
    val `$r8$classId`: Byte = classId

    @JvmField
    val `f$0`: Int = number

    @JvmField
    val `f$1`: Boolean = flag

    @JvmField
    val `f$2`: Function0<*>? = firstAction

    @JvmField
    val `f$3`: Function0<*>? = secondAction

    @JvmField
    val `f$4`: Function0<*>? = thirdAction

    /**
     * Kept apart from f$0; it goes sixth in the argument list, just before the composer.
     */
    @JvmField
    val `f$5`: Int = otherNumber

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Both branches cast the arguments the same way and differ only in their target.
        return when (`$r8$classId`.toInt()) {
            0 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                // Captured values go before the composer and int, matching the target's parameter
                // order; swapping any two would hand the wrong value to the body.
                ThreadKt.`$r8$lambda$D8Es0QpCU58FiQJcqgot0w03_VY`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, composer, intValue)
            }
            else -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                ThreadKt.`$r8$lambda$9OJySFksuOCOY2b4ubFMktnV7C0`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, composer, intValue)
            }
        }
    }
}
