/*
 * Stores an icon, a message, two flags, a click action and two ints, and renders either the chat
 * info icon action or the editor control button. Both get the same arguments in the same order.
 * Which one renders depends only on the constructor chosen at creation.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector

import com.vellabex.app.ui.screens.editor.editorControlButtonContent

// Icon button content shared by the chat info and the editor; the first value picks the target.
class ChatInfoLambda143 private constructor(
    private val controlsType: Byte,
    private val predicate: ImageVector,
    private val message: String,
    private val isPositive: Boolean,
    private val target: Boolean,
    private val onClick: Function0<Unit>,
    private val state: Int,
    private val defaultFlags: Int,
) : Function2<Composer?, Int, Unit> {
    /**
     * Icon-first argument order fixes the selector at 1, which routes to the editor button.
     */
    constructor(
        predicate: ImageVector,
        message: String,
        isPositive: Boolean,
        target: Boolean,
        onClick: Function0<Unit>,
        state: Int,
        defaultFlags: Int,
    ) : this(1, predicate, message, isPositive, target, onClick, state, defaultFlags)

    /**
     * Message-first order fixes the selector at 0, the chat info icon action. Both overloads store
     * the values in the same fields.
     */
    constructor(
        message: String,
        predicate: ImageVector,
        isPositive: Boolean,
        target: Boolean,
        onClick: Function0<Unit>,
        state: Int,
        defaultFlags: Int,
    ) : this(0, predicate, message, isPositive, target, onClick, state, defaultFlags)

    override fun invoke(
        composer: Composer?,
        changed: Int,
    ) {
        // Any value other than 0 goes to the editor, though only 0 or 1 can be stored.
        when (this.controlsType.toInt()) {
            0 -> chatInfoIconActionContent(this.predicate, this.message, this.isPositive, this.target, this.onClick, this.state, this.defaultFlags, composer, changed)
            else -> editorControlButtonContent(this.predicate, this.message, this.isPositive, this.target, this.onClick, this.state, this.defaultFlags, composer, changed)
        }
    }
}
