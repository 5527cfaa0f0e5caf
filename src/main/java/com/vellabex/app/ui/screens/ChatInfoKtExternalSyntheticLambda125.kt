/*
 * Captures three strings, two callbacks and an Int, then replays them into one of two ChatInfoKt
 * composable functions when Compose invokes it with a Composer and an Int. The captured values
 * never change after construction, so each invocation passes the same six arguments ahead of the
 * composer pair.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

// Shared lambda class; `$r8$classId` selects which lambda body runs.
class ChatInfoKtExternalSyntheticLambda125(
    first: String,
    second: String,
    third: String,
    action: Function0<*>,
    secondAction: Function0<*>,
    value: Int,
    classId: Byte,
) : Function2<Any?, Any?, Any?> {
    @JvmField
    val `$r8$classId`: Byte = classId

    @JvmField
    val `f$0`: String = first

    @JvmField
    val `f$1`: String = second

    @JvmField
    val `f$2`: String = third

    @JvmField
    val `f$3`: Function0<*> = action

    @JvmField
    val `f$4`: Function0<*> = secondAction

    @JvmField
    val `f$5`: Int = value

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        // Both branches cast the same way and pass the captured fields in the same order: f$0
        // through f$5, then composer and the Int. Only the target function differs, so a change to
        // one branch's argument list needs a matching change in the other.
        return when (`$r8$classId`.toInt()) {
            0 -> {
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                ChatInfoKt.`$r8$lambda$YHltZm_Ha_LBinJfN99jFo_6OZw`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, composer, intValue)
            }
            else -> {
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                ChatInfoKt.`$r8$lambda$UQ4rynSflF5XquRhkVycvOq00Es`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, composer, intValue)
            }
        }
    }
}
