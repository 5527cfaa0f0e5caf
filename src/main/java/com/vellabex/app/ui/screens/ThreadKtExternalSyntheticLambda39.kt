/*
 * Holds a Long and an Int. When called with a Composer and an Int, it forwards all four values to
 * one of two targets: id 0 selects the first, and any other id selects the second.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

// Shared composable lambda; $r8$classId selects which lambda body runs.
class `ThreadKt$$ExternalSyntheticLambda39` : Function2<Any?, Any?, Any?> {
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$0`: Long
    @JvmField val `f$1`: Int

    constructor(longArg: Long, intArg: Int, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = longArg
        `f$1` = intArg
    }

    override fun invoke(arg: Any?, arg2: Any?): Any? {
        val classId = `$r8$classId`
        // Both casts run before the id is checked, so bad arguments fail the same way whichever id
        // the instance carries.
        val composer = arg as Composer
        val intValue = arg2 as Int
        when (classId.toInt()) {
            0 -> return `$r8$lambda$AmZ4MvsF8lSPel6WKxNh2dglzVk`(`f$0`, `f$1`, composer, intValue)
            else -> return `$r8$lambda$DoEnefNjDSkyOqROJeTAaDAIKHw`(`f$0`, `f$1`, composer, intValue)
        }
    }
}
