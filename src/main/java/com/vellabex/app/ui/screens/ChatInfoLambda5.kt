/*
 * Captures a list and two callbacks and, when invoked as a column body, passes them with the
 * scope, composer and changed flags to one of two content functions.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer

/** Column content over a list with two callbacks; [classId] picks which body renders. */
class ChatInfoLambda5(private val items: List<*>, private val onSelect: Function1<*, *>, private val onRemove: Function1<*, *>, private val classId: Byte) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        when (classId.toInt()) {
            // classId 0 picks chatInfoContent5; every other value picks chatInfoListContent.
            0 -> chatInfoContent5(items, onSelect, onRemove, scope, composer, changed)
            else -> chatInfoListContent(items, onSelect, onRemove, scope, composer, changed)
        }
    }
}
