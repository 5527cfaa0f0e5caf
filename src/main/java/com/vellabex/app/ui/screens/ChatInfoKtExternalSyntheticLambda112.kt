/*
 * Adapts a Compose content callback taking a Composer and an Int into one of two ChatInfoKt
 * functions, with a stored SoundChoice added as the first argument. The id chosen at construction
 * decides which function runs.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

// Shared lambda class; `$r8$classId` selects which lambda body runs.
class ChatInfoKtExternalSyntheticLambda112(
    choice: SoundChoice,
    classId: Byte,
) : Function2<Any?, Any?, Any?> {
    @JvmField
    val `$r8$classId`: Byte = classId

    @JvmField
    val `f$0`: SoundChoice = choice

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val classId = `$r8$classId`
        // These casts run before the id is checked. Invoking with anything other than a Composer
        // and an Int throws ClassCastException in both cases.
        val composer = composerArg as Composer
        val intValue = changedArg as Int
        val choice = `f$0`
        return when (classId.toInt()) {
            0 -> ChatInfoKt.`$r8$lambda$KtHareeCvRyntpnQmXnS_CCGfVk`(choice, composer, intValue)
            else -> ChatInfoKt.`$r8$lambda$s2I_pA7OkDs2IYtFHmWvtlrq_wU`(choice, composer, intValue)
        }
    }
}
