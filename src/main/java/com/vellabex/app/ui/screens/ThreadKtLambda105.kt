/*
 * Captures a title, subtitle, confirm and dismiss callbacks and changed flags, and replays them
 * into one of two dialog composables when invoked with a Composer and an Int.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

class ThreadKtLambda105(
    val title: String,
    val subtitle: String,
    val onConfirm: Function0<Unit>,
    val onDismiss: Function0<Unit>,
    val changedFlags: Int,
    val classId: Byte,
) : Function2<Any?, Any?, Any> {
    /**
     * Only id 0 calls threadDialogContent1, and every other byte calls threadDialogContent2.
     */
    override fun invoke(p0: Any?, p1: Any?): Any {
        val composer = p0 as Composer
        val changed = p1 as Int
        return when (classId) {
            0.toByte() -> threadDialogContent1(title, subtitle, onConfirm, onDismiss, changedFlags, composer, changed)
            else -> threadDialogContent2(title, subtitle, onConfirm, onDismiss, changedFlags, composer, changed)
        }
    }
}
