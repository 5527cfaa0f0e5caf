/*
 * Captures a string, a flag, a function and an Int. When Compose invokes it with a Composer and an
 * Int, it forwards all four to a composable in ChatInfoKt, CallScreenKt or SharePickerKt. The id
 * given at construction picks the target, and the captured values are the same on each call.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

// Shared lambda class; `$r8$classId` selects which lambda body runs.
class ChatInfoKtExternalSyntheticLambda27(
    text: String,
    flag: Boolean,
    function: Function0<*>,
    value: Int,
    classId: Byte,
) : Function2<Any?, Any?, Any?> {
    @JvmField
    val `$r8$classId`: Byte = classId

    @JvmField
    val `f$0`: String = text

    @JvmField
    val `f$1`: Boolean = flag

    @JvmField
    val `f$2`: Function0<*> = function

    @JvmField
    val `f$3`: Int = value

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        // Every branch casts identically and passes the same six arguments in the same order. Id 0
        // goes to ChatInfoKt and 1 to CallScreenKt, while any other id, not just 2, reaches
        // SharePickerKt.
        return when (`$r8$classId`.toInt()) {
            0 -> {
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                ChatInfoKt.`$r8$lambda$h8ZfjnmNdZsH1e4nhfD9kHFz6u4`(`f$0`, `f$1`, `f$2`, `f$3`, composer, intValue)
            }
            1 -> {
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                CallScreenKt.`$r8$lambda$3K6EZRfBSCneEov4I36hswlfIE0`(`f$0`, `f$1`, `f$2`, `f$3`, composer, intValue)
            }
            else -> {
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                SharePickerKt.`$r8$lambda$JTALrGv5t4nQwIzssrEfnveNZL8`(`f$0`, `f$1`, `f$2`, `f$3`, composer, intValue)
            }
        }
    }
}
