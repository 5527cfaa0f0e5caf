/*
 * Adapts nine captured values into a Compose column body: invoke receives the ColumnScope,
 * composer and changed flags and forwards them, with every captured value in the same order, to
 * one of two content functions chosen by classId.
 */
package com.vellabex.app.ui.screens

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer

/** Column content shared by two sound sections; [classId] picks which one renders. */
class ChatInfoLambda4(private val choice: SoundChoice, private val onChoiceChange: Function1<*, *>, private val items: List<*>, private val onItemAction: Function2<*, *, *>, private val enabled: Boolean, private val onDismiss: () -> Unit, private val launcher: ManagedActivityResultLauncher<*, *>, private val title: String, private val classId: Byte) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        when (classId.toInt()) {
            // Only classId 0 selects chatInfoContent4; any other byte, not just 1, falls through
            // to soundPickerSectionContent.
            0 -> chatInfoContent4(choice, onChoiceChange, items, onItemAction, enabled, onDismiss, launcher, title, scope, composer, changed)
            else -> soundPickerSectionContent(choice, onChoiceChange, items, onItemAction, enabled, onDismiss, launcher, title, scope, composer, changed)
        }
    }
}
