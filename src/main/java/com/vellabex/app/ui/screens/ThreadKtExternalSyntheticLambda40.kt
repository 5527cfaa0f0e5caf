/*
 * Captures two flags, two Function0 values, a Function2 and an Int. When called with a Composer
 * and an Int, it passes all six captures plus both arguments, unchanged and in field order, to one
 * of two targets. Id 0 selects the first target and every other id selects the second. The two
 * branches build identical argument lists, so only the chosen target differs.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

// Shared composable lambda; $r8$classId selects which lambda body runs.
class `ThreadKt$$ExternalSyntheticLambda40` : Function2<Any?, Any?, Any?> {
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$0`: Boolean
    @JvmField val `f$1`: Boolean
    @JvmField val `f$2`: Function0<*>
    @JvmField val `f$3`: Function0<*>
    @JvmField val `f$4`: Function2<*, *, *>
    @JvmField val `f$5`: Int

    constructor(firstFlag: Boolean, secondFlag: Boolean, function: Function0<*>, function1: Function0<*>,
            function2: Function2<*, *, *>, intArg: Int, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = firstFlag
        `f$1` = secondFlag
        `f$2` = function
        `f$3` = function1
        `f$4` = function2
        `f$5` = intArg
    }

    override fun invoke(arg: Any?, arg2: Any?): Any? {
        // The casts sit inside each branch, so a null or mistyped Composer or Int fails before
        // either target is reached.
        when (`$r8$classId`.toInt()) {
            0 -> {
                val composer = arg as Composer
                val intValue = arg2 as Int
                return `$r8$lambda$OVCHzZ8Wsra52_m1anlfrWncL1c`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, composer,
                        intValue)
            }
            else -> {
                val composer = arg as Composer
                val intValue = arg2 as Int
                return `$r8$lambda$yCxiUv7BUZ38dxjoKFti66U8_Nk`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, composer,
                        intValue)
            }
        }
    }
}
