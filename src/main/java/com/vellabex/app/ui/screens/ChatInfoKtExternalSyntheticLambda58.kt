/*
 * Packs two composable lambda bodies behind one Function3, and a class id set by the constructor
 * decides which body invoke runs. The constructor taking a LegacyTextFieldState stores id 1, and
 * the one taking two flags first stores id 0. Both constructors fill the same nine fields, so what
 * each field holds depends on that id. With id 0, invoke forwards the captures plus the column
 * scope, composer and change int to a ChatInfoKt function. With id 1, it builds a key-event
 * Modifier for a text field and keeps its helpers in the composer's remembered slots.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.text.DeadKeyCombiner
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.UndoManager
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.selection.TextPreparedSelectionState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.text.`AndroidParagraph$paint$4`
import androidx.compose.ui.text.input.TextFieldValue
import androidx.core.view.NestedScrollingParentHelper
import kotlin.reflect.KFunction

class ChatInfoKtExternalSyntheticLambda58 : Function3<Any?, Any?, Any?, Any?> {
    // Selects which captured lambda body this instance runs.
    @JvmField val `$r8$classId`: Byte
    /**
     * The untyped slots f$3 to f$7 hold different objects per id: a text field state, selection
     * manager, value, helper and undo manager for id 1, or a handler, mutable state, action and
     * two SoundChoice values for id 0.
     */
    @JvmField val `f$3`: Any?
    @JvmField val `f$4`: Any?
    @JvmField val `f$5`: Any?
    @JvmField val `f$0`: Boolean
    @JvmField val `f$2`: Boolean
    @JvmField val `f$6`: Any?
    @JvmField val `f$7`: Any?
    @JvmField val `f$1`: Function1<*, *>
    @JvmField val `f$8`: Int

    constructor(
        state: LegacyTextFieldState,
        manager: TextFieldSelectionManager,
        value: TextFieldValue,
        firstFlag: Boolean,
        secondFlag: Boolean,
        helper: NestedScrollingParentHelper,
        undoManager: UndoManager,
        handler: Function1<*, *>,
        flags: Int
    ) {
        `$r8$classId` = 1
        `f$3` = state
        `f$4` = manager
        `f$5` = value
        `f$0` = firstFlag
        `f$2` = secondFlag
        `f$6` = helper
        `f$7` = undoManager
        `f$1` = handler
        `f$8` = flags
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composerArg: Any?, changed: Any?): Any? {
        // Fields are copied into locals once before branching, and the casts in each branch throw
        // ClassCastException if a slot holds an object of the other id's type.
        val classId = `$r8$classId`
        val slot7 = `f$7`
        val slot6 = `f$6`
        val slot5 = `f$5`
        val slot4 = `f$4`
        val slot3 = `f$3`
        when (classId.toInt()) {
            0 -> {
                val handler = slot3 as Function1<*, *>
                val state = slot4 as MutableState<*>
                val action = slot5 as Function0<*>
                val choice = slot6 as SoundChoice
                val otherChoice = slot7 as SoundChoice
                val scope = receiver as ColumnScope
                val composer = composerArg as Composer
                val intValue = changed as Int
                return ChatInfoKt.`$r8$lambda$u5L6VQZnBmbkwGOaFc6ML5SR7hM`(
                    `f$0`, `f$1`, `f$2`, handler, state, action,
                    choice, otherChoice, `f$8`, scope, composer, intValue
                )
            }
            else -> {
                val state = slot3 as LegacyTextFieldState
                val manager = slot4 as TextFieldSelectionManager
                val value = slot5 as TextFieldValue
                val helper = slot6 as NestedScrollingParentHelper
                val undoManager = slot7 as UndoManager
                val composer = composerArg as Composer
                val gapComposer = composer as GapComposer
                // Opens a replace group that the end(false) call before the return must close; the
                // remembered reads between them are positional within this group.
                gapComposer.startReplaceGroup(851809892)
                // Remembered values are read in a fixed order: selection state, then dead-key
                // combiner, then key handler. Reordering these reads would give each one another's
                // slot on recomposition.
                var rememberedState = gapComposer.rememberedValue()
                val policy = Composer.Empty
                // Composer.Empty marks a slot that was never written, so each helper is created
                // only on first composition and reused afterwards.
                if (rememberedState === policy) {
                    rememberedState = TextPreparedSelectionState()
                    gapComposer.updateRememberedValue(rememberedState)
                }
                val selectionState = rememberedState as TextPreparedSelectionState
                var rememberedCombiner = gapComposer.rememberedValue()
                if (rememberedCombiner === policy) {
                    rememberedCombiner = DeadKeyCombiner()
                    gapComposer.updateRememberedValue(rememberedCombiner)
                }
                val combiner = rememberedCombiner as DeadKeyCombiner
                // A new TextFieldKeyInput is assembled on each invoke from the captures and the
                // two remembered helpers, and the flags f$0 and f$2 and the int f$8 are passed
                // through unchanged.
                val input = TextFieldKeyInput(
                    state, manager, value, `f$0`, `f$2`, selectionState, helper,
                    undoManager, combiner, `f$1`, `f$8`
                )
                // The key handler is rebuilt when changedInstance reports that input differs from
                // the instance last recorded, or when the slot is still empty.
                val changedInstance = gapComposer.changedInstance(input)
                var rememberedHandler = gapComposer.rememberedValue()
                if (changedInstance || rememberedHandler === policy) {
                    // Builds a function reference to the process method bound to this input, so
                    // the resulting key handler calls process on this particular
                    // TextFieldKeyInput.
                    rememberedHandler = `AndroidParagraph$paint$4`(
                        1, input, TextFieldKeyInput::class.java, "process",
                        "process-ZmokQxo(Landroid/view/KeyEvent;)Z", 0, 4.toByte()
                    )
                    gapComposer.updateRememberedValue(rememberedHandler)
                }
                // The reference is cast to KFunction and then to a key-event predicate, the shape
                // onKeyEvent accepts; returning true from it stops the event from propagating
                // further.
                val keyHandler = (rememberedHandler as KFunction<*>) as (KeyEvent) -> Boolean
                val result = Modifier.onKeyEvent(keyHandler)
                gapComposer.end(false)
                return result
            }
        }
    }

    /**
     * Stores id 0 and puts handler in f$1 and secondHandler in f$3; case 0 then passes f$0, f$1,
     * f$2 and the handler in f$3 to ChatInfoKt in that order.
     */
    constructor(
        firstFlag: Boolean,
        handler: Function1<*, *>,
        secondFlag: Boolean,
        secondHandler: Function1<*, *>,
        state: MutableState<*>,
        action: Function0<*>,
        choice: SoundChoice,
        otherChoice: SoundChoice,
        flags: Int
    ) {
        `$r8$classId` = 0
        `f$0` = firstFlag
        `f$1` = handler
        `f$2` = secondFlag
        `f$3` = secondHandler
        `f$4` = state
        `f$5` = action
        `f$6` = choice
        `f$7` = otherChoice
        `f$8` = flags
    }
}
