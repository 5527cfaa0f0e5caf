/*
 * Holds the arguments for one of two composable bodies. Each public constructor fixes classId and
 * puts its branch-specific value in the shared extra slot, and invoke casts that slot back by
 * classId.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

/** Composable body shared by the chat info and camera screens; [classId] picks which one renders. */
class ChatInfoLambda61 private constructor(private val classId: Byte, private val count: Int, private val checked: Boolean, private val enabled: Boolean, private val expanded: Boolean, private val onClick: () -> Unit, private val extra: Any?, private val flags: Int) : (Composer, Int) -> Unit {
    /**
     * Sets classId 0 and stores onDismiss in extra, which the 0 branch casts back to () -> Unit.
     */
    constructor(count: Int, checked: Boolean, enabled: Boolean, expanded: Boolean, onClick: () -> Unit, onDismiss: () -> Unit, flags: Int) : this(0, count, checked, enabled, expanded, onClick, onDismiss, flags)

    /**
     * Sets classId 1 and stores text in extra, which the other branch casts to String; count,
     * flags and the rest keep their own fields.
     */
    constructor(text: String, checked: Boolean, enabled: Boolean, expanded: Boolean, onClick: () -> Unit, count: Int, flags: Int) : this(1, count, checked, enabled, expanded, onClick, text, flags)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        when (classId.toInt()) {
            // This cast holds because each public constructor pairs its classId with the matching
            // type of extra.
            0 -> chatInfoContent61(count, checked, enabled, expanded, onClick, extra as () -> Unit, flags, composer, changed)
            else -> cameraScreenContent(extra as String, checked, enabled, expanded, onClick, count, flags, composer, changed)
        }
    }
}
