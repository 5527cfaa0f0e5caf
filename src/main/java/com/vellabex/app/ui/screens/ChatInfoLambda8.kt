/*
 * Packs two lambdas into one class with five untyped slots. The sound path forwards everything to
 * chatInfoContent8 with the receiver as a ColumnScope. The key path returns a Modifier that routes
 * key events through a TextFieldKeyInput. It keeps a selection state and a dead key combiner in
 * composition memory across recompositions, and stores a fresh handler whenever the input instance
 * changes. The suppressions let the file use Compose foundation text classes that are not public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.vellabex.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.text.DeadKeyCombiner
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.UndoManager
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.selection.TextPreparedSelectionState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.text.input.TextFieldValue
import androidx.core.view.NestedScrollingParentHelper

/**
 * Id 0 renders the chat info sound content; id 1 builds the text field's key input modifier.
 * The captured values are stored untyped and cast per branch.
 */
class ChatInfoLambda8 private constructor(private val classId: Byte, private val enabled: Boolean, private val onValueChange: Function1<*, *>, private val singleLine: Boolean, private val owner: Any?, private val controller: Any?, private val current: Any?, private val primary: Any?, private val secondary: Any?, private val code: Int) : (Any?, Composer, Int) -> Any? {
    /**
     * Sets classId 1 and places state, manager, value, helper and undoManager in owner,
     * controller, current, primary and secondary, in that order, which the key branch's casts rely
     * on.
     */
    constructor(state: LegacyTextFieldState, manager: TextFieldSelectionManager, value: TextFieldValue, enabled: Boolean, singleLine: Boolean, helper: NestedScrollingParentHelper, undoManager: UndoManager, onValueChange: Function1<*, *>, code: Int) : this(1, enabled, onValueChange, singleLine, state, manager, value, helper, undoManager, code)

    /**
     * Sets classId 0 and fills the same five slots with onChoiceChange, state, onDismiss, choice
     * and otherChoice.
     */
    constructor(enabled: Boolean, onValueChange: Function1<*, *>, singleLine: Boolean, onChoiceChange: Function1<*, *>, state: MutableState<*>, onDismiss: () -> Unit, choice: SoundChoice, otherChoice: SoundChoice, code: Int) : this(0, enabled, onValueChange, singleLine, onChoiceChange, state, onDismiss, choice, otherChoice, code)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composer: Composer, changed: Int): Any? {
        return when (classId.toInt()) {
            // The receiver must be a ColumnScope here, and invoke returns whatever
            // chatInfoContent8 returns.
            0 -> chatInfoContent8(enabled, onValueChange, singleLine, owner as Function1<*, *>, controller as MutableState<*>, current as () -> Unit, primary as SoundChoice, secondary as SoundChoice, code, receiver as ColumnScope, composer, changed)
            else -> {
                val state = owner as LegacyTextFieldState
                val manager = controller as TextFieldSelectionManager
                val value = current as TextFieldValue
                val helper = primary as NestedScrollingParentHelper
                val undoManager = secondary as UndoManager
                // The remembered values below are read positionally inside this keyed group, so
                // the selection state, combiner and handler reads must keep this order.
                composer.startReplaceGroup(851809892)
                var selectionState = composer.rememberedValue()
                // Composer.Empty means nothing is stored yet, so the first composition creates and
                // remembers the state and later passes reuse it.
                if (selectionState === Composer.Empty) {
                    selectionState = TextPreparedSelectionState()
                    composer.updateRememberedValue(selectionState)
                }
                var combiner = composer.rememberedValue()
                if (combiner === Composer.Empty) {
                    combiner = DeadKeyCombiner()
                    composer.updateRememberedValue(combiner)
                }
                // A new TextFieldKeyInput is built on each call from the current value and flags,
                // plus the remembered selection state and combiner.
                val input = TextFieldKeyInput(state, manager, value, enabled, singleLine, selectionState as TextPreparedSelectionState, helper, undoManager, combiner as DeadKeyCombiner, onValueChange as (TextFieldValue) -> Unit, code)
                val changedInstance = composer.changedInstance(input)
                // The key handler is re-created whenever the key input instance changes
                var processKey = composer.rememberedValue()
                if (changedInstance || processKey === Composer.Empty) {
                    // The bound reference captures the input built in this pass, so the stored
                    // handler uses its state, value and callbacks.
                    processKey = input::process
                    composer.updateRememberedValue(processKey)
                }
                // onKeyEvent calls the handler for each key event reaching this node, and its
                // Boolean result reports whether the event was consumed.
                val modifier = Modifier.onKeyEvent(processKey as (KeyEvent) -> Boolean)
                composer.endReplaceGroup()
                // The modifier is the branch's value and therefore the result of invoke.
                modifier
            }
        }
    }
}
