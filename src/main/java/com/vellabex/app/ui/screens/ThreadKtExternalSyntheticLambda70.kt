/*
 * Captures one flag and, when given a Composer and an Int, forwards the flag and both arguments to
 * one of four targets chosen by the class id.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

// Shared composable lambda; $r8$classId selects which lambda body runs.
class `ThreadKt$$ExternalSyntheticLambda70` : Function2<Any?, Any?, Any?> {
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$0`: Boolean

    constructor(classId: Byte, flag: Boolean) {
        `$r8$classId` = classId
        `f$0` = flag
    }

    override fun invoke(arg: Any?, arg2: Any?): Any? {
        val classId = `$r8$classId`
        val composer = arg as Composer
        val intValue = arg2 as Int
        val flag = `f$0`
        // Ids 0, 1 and 2 have their own targets, and any other id, such as 3 or a negative byte,
        // reaches the last one. Both casts happen before this switch, so they fail the same way
        // for every id.
        when (classId.toInt()) {
            0 -> return `$r8$lambda$kccqluIBJERmP_lBv6ZWiHifHZo`(flag, composer, intValue)
            1 -> return `$r8$lambda$Rj38nJNDmpq1pVX2LHYyj_5eXHU`(flag, composer, intValue)
            2 -> return `$r8$lambda$lrkZStc9vroZofGDCRWjqBDsVps`(flag, composer, intValue)
            else -> return `$r8$lambda$RuzUFHYh4HnDV7wVUUVfcyR6LmA`(flag, composer, intValue)
        }
    }
}
