/*
 * Carries a string, a flag, an action and an int, and hands them, with the composer and change
 * int, to one of three composable functions in ChatInfoKt, CallScreenKt or SharePickerKt.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

class ChatInfoKtExternalSyntheticLambda72(
    text: String,
    flag: Boolean,
    action: Function0<*>,
    flags: Int,
    classId: Byte
) : Function2<Any?, Any?, Any?> {
    // Selects which captured lambda body this instance runs.
    @JvmField val `$r8$classId`: Byte = classId
    @JvmField val `f$0`: String = text
    @JvmField val `f$1`: Boolean = flag
    @JvmField val `f$2`: Function0<*> = action
    @JvmField val `f$3`: Int = flags

    override fun invoke(composerArg: Any?, changed: Any?): Any? {
        // Every branch passes the same arguments in the same order and only the target differs;
        // any id other than 0 and 1 goes to SharePickerKt.
        when (`$r8$classId`.toInt()) {
            0 -> {
                val composer = composerArg as Composer
                val intValue = changed as Int
                return ChatInfoKt.`$r8$lambda$h8ZfjnmNdZsH1e4nhfD9kHFz6u4`(`f$0`, `f$1`, `f$2`, `f$3`, composer, intValue)
            }
            1 -> {
                val composer = composerArg as Composer
                val intValue = changed as Int
                return CallScreenKt.`$r8$lambda$3K6EZRfBSCneEov4I36hswlfIE0`(`f$0`, `f$1`, `f$2`, `f$3`, composer, intValue)
            }
            else -> {
                val composer = composerArg as Composer
                val intValue = changed as Int
                return SharePickerKt.`$r8$lambda$JTALrGv5t4nQwIzssrEfnveNZL8`(`f$0`, `f$1`, `f$2`, `f$3`, composer, intValue)
            }
        }
    }
}
