/*
 * Runs one of two ChatInfoKt composable bodies over the same three captures: a flag, a mutable
 * state and an action. Which body runs is fixed by the constructor that built the instance, not by
 * any argument to invoke.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class ChatInfoKtExternalSyntheticLambda64 : Function3<Any?, Any?, Any?, Any?> {
    // Selects which captured lambda body this instance runs.
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$0`: Boolean
    @JvmField val `f$2`: MutableState<*>
    @JvmField val `f$1`: Function0<*>

    /**
     * The parameter order state-then-action selects id 1, which invoke sends to the second
     * ChatInfoKt function.
     */
    constructor(flag: Boolean, state: MutableState<*>, action: Function0<*>) {
        `$r8$classId` = 1
        `f$0` = flag
        `f$2` = state
        `f$1` = action
    }

    override fun invoke(receiver: Any?, composerArg: Any?, changed: Any?): Any? {
        when (`$r8$classId`.toInt()) {
            0 -> {
                val scope = receiver as ColumnScope
                val composer = composerArg as Composer
                val intValue = changed as Int
                return ChatInfoKt.`$r8$lambda$mItYMndGM8srMFr7RaGYGPFM3h8`(`f$0`, `f$2`, `f$1`, scope, composer, intValue)
            }
            else -> {
                val scope = receiver as ColumnScope
                val composer = composerArg as Composer
                val intValue = changed as Int
                return ChatInfoKt.`$r8$lambda$7D6WKAwexrNA5OHe0mqOPpu7Pjk`(`f$0`, `f$2`, `f$1`, scope, composer, intValue)
            }
        }
    }

    /**
     * The parameter order action-then-state selects id 0, yet both branches still pass f$0, f$2
     * and f$1 in that order.
     */
    constructor(flag: Boolean, action: Function0<*>, state: MutableState<*>) {
        `$r8$classId` = 0
        `f$0` = flag
        `f$1` = action
        `f$2` = state
    }
}
