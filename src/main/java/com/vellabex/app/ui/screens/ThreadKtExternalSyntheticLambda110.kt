/*
 * Binds a string and an Int, then calls TypingIndicator$lambda$39 when classId is 0, or
 * OnboardingKt's SettingsField$lambda$42 for any other value.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

class ThreadKtExternalSyntheticLambda110(
    @JvmField val text: String,
    @JvmField val changed: Int,
    @JvmField val classId: Byte
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p0: Any?, p1: Any?): Any? {
        val id = classId
        // Both casts run before the branch, so a wrong argument type throws whichever handler
        // would be chosen.
        val composer = p0 as Composer
        val intValue = p1 as Int
        return when (id.toInt()) {
            0 -> ThreadKt.`TypingIndicator$lambda$39`(text, changed, composer, intValue)
            else -> OnboardingKt.`SettingsField$lambda$42`(text, changed, composer, intValue)
        }
    }
}
