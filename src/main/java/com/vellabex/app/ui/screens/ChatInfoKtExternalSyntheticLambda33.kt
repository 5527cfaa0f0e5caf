/*
 * Forwards a stored MutableState with column content arguments to either ChatInfoKt (id 0) or
 * SettingsKt (any other id). It runs when invoked with a ColumnScope, Composer and Int.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

// Shared lambda class; `$r8$classId` selects which lambda body runs.
class ChatInfoKtExternalSyntheticLambda33(
    state: MutableState<*>,
    classId: Byte,
) : Function3<Any?, Any?, Any?, Any?> {
    @JvmField
    val `$r8$classId`: Byte = classId

    @JvmField
    val `f$0`: MutableState<*> = state

    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val classId = `$r8$classId`
        // All three casts happen before the id is checked, so both targets require exactly a
        // ColumnScope, a Composer and an Int.
        val scope = scopeArg as ColumnScope
        val composer = composerArg as Composer
        val intValue = changedArg as Int
        val state = `f$0`
        return when (classId.toInt()) {
            0 -> ChatInfoKt.`$r8$lambda$FrKwz0Mvfr4sigvi9bxtNgsGoBU`(state, scope, composer, intValue)
            else -> SettingsKt.`$r8$lambda$glvKnwClDyuNoXz1aJAMEZ7Nf0o`(state, scope, composer, intValue)
        }
    }
}
