/*
 * Captures a flag, a MutableState and a function for column content. When invoked with a
 * ColumnScope, Composer and Int, it forwards them to one of two ChatInfoKt functions. The two
 * constructors take the same three values and differ only in the order of the state and function,
 * which sets the id.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

// Shared lambda class; `$r8$classId` selects which lambda body runs.
class ChatInfoKtExternalSyntheticLambda14 : Function3<Any?, Any?, Any?, Any?> {
    @JvmField
    val `$r8$classId`: Byte

    @JvmField
    val `f$0`: Boolean

    @JvmField
    val `f$2`: MutableState<*>

    @JvmField
    val `f$1`: Function0<*>

    /**
     * State before function selects id 1.
     */
    constructor(flag: Boolean, state: MutableState<*>, function: Function0<*>) {
        `$r8$classId` = 1
        `f$0` = flag
        `f$2` = state
        `f$1` = function
    }

    /**
     * Function before state selects id 0.
     */
    constructor(flag: Boolean, function: Function0<*>, state: MutableState<*>) {
        `$r8$classId` = 0
        `f$0` = flag
        `f$1` = function
        `f$2` = state
    }

    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        return when (`$r8$classId`.toInt()) {
            0 -> {
                val scope = scopeArg as ColumnScope
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                // Both branches pass flag, state, then function (f$0, f$2, f$1), whichever
                // constructor order was used to build the instance.
                ChatInfoKt.`$r8$lambda$lAA4RETJSt2nYTl_zu1_T6Lm_sE`(`f$0`, `f$2`, `f$1`, scope, composer, intValue)
            }
            else -> {
                val scope = scopeArg as ColumnScope
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                ChatInfoKt.`$r8$lambda$iWfzA1zIgrNeAM995wAH23Gnxrw`(`f$0`, `f$2`, `f$1`, scope, composer, intValue)
            }
        }
    }
}
