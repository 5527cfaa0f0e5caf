/*
 * Passes a Composer and an Int, with one captured MutableState, to one of two composable handlers
 * chosen by a byte the caller supplies.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/**
 * Composable lambdas capturing one state; `$r8$classId` selects the target.
 */
class `CallsKt$$ExternalSyntheticLambda26` : Function2<Any?, Any?, Any?> {
    val `$r8$classId`: Byte
    val `f$0`: MutableState<*>

    constructor(mutableState: MutableState<*>, classId: Byte) {
        this.`$r8$classId` = classId
        this.`f$0` = mutableState
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Both parameters are cast before dispatch, so a wrong argument type fails whatever the id
        // is.
        val composer = p1 as Composer
        val intValue = p2 as Int
        return when (`$r8$classId`.toInt()) {
            // Only id 0 reaches this handler. Any other byte, such as 1 or -5, goes to the
            // SafetyNumberPageKt handler.
            0 -> CallsKt.`$r8$lambda$b79MpIZiylkOG0YlstNjLcM4qas`(`f$0`, composer, intValue)
            else -> SafetyNumberPageKt.`$r8$lambda$BU3OYpHogMpjVlQv39u14Pz3kEg`(`f$0`, composer, intValue)
        }
    }
}
