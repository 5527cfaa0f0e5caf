/*
 * Captures one long. When invoked with a composer and an int, it passes the long, the composer and
 * the int to one of two thread-screen bodies: id 0 picks the first and any other id the second.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function2

// Shared composable lambda over a long value; the class id selects which body runs.
class `ThreadKt$$ExternalSyntheticLambda173`(classId: Byte, value: Long) : Function2<Any?, Any?, Any?> {
    @JvmField
    val `$r8$classId`: Byte = classId

    /**
     * Passed first to either body.
     */
    @JvmField
    val `f$0`: Long = value

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val classId = `$r8$classId`
        val composer = p1 as Composer
        val intValue = p2 as Int
        return when (classId.toInt()) {
            // The two branches take identical arguments and differ only in the target body.
            0 -> ThreadKt.`$r8$lambda$R90a556DfdcrsZ4YDhfKhh8eE5Y`(`f$0`, composer, intValue)
            else -> ThreadKt.`$r8$lambda$BdTFQT1pNE9dhNtR8v_j95qakXo`(`f$0`, composer, intValue)
        }
    }
}
