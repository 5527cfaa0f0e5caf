/*
 * Forwards a captured mutable state, with the column scope, composer and change int, to a
 * ChatInfoKt composable for id 0 or to a SettingsKt composable for any other id.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class ChatInfoKtExternalSyntheticLambda78(state: MutableState<*>, classId: Byte) : Function3<Any?, Any?, Any?, Any?> {
    // Selects which captured lambda body this instance runs.
    @JvmField val `$r8$classId`: Byte = classId
    @JvmField val `f$0`: MutableState<*> = state

    override fun invoke(receiver: Any?, composerArg: Any?, changed: Any?): Any? {
        val classId = `$r8$classId`
        // The casts run before the id is checked, so both bodies need a ColumnScope receiver, a
        // Composer and an Int.
        val scope = receiver as ColumnScope
        val composer = composerArg as Composer
        val intValue = changed as Int
        val state = `f$0`
        return when (classId.toInt()) {
            0 -> ChatInfoKt.`$r8$lambda$FrKwz0Mvfr4sigvi9bxtNgsGoBU`(state, scope, composer, intValue)
            else -> SettingsKt.`$r8$lambda$5Qx632bnsaQG1IAIPSKySPF86kw`(state, scope, composer, intValue)
        }
    }
}
