/*
 * Provides one function object that captures an optional mutable state and a selector byte, and
 * applies each incoming value to that state. Some selectors write the value straight into the
 * state or call a function the state holds. The rest pass the state and the typed argument to a
 * top-level helper. The selector fixes both the state's content type and the argument type, so a
 * mismatch fails with a ClassCastException only when the callback runs.
 */
package com.vellabex.app.ui

import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode.TextSubstitutionValue
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.window.`AndroidPopup_androidKt$Popup$lambda$3$0$$inlined$onDispose$1`
import com.vellabex.app.ui.screens.AppInfoTab
import com.vellabex.app.ui.screens.HomeTab
import com.vellabex.app.ui.screens.MessageUi

/**
 * Only selectors 3 and 4 tolerate a null state. Every other branch casts it to a non-null state
 * and throws on null.
 */
class TruchiRootLambda4 (
    val state: MutableState<*>?,
    val classId: Byte,
) : (Any?) -> Any? {

    /** Routes on [classId]: reads or updates the captured [state], or delegates to the
     *  matching top-level function. */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiverFromCompose: Any?): Any? {
        return when (classId) {
            0.toByte() -> applyText(
                state as MutableState<*>, receiverFromCompose as String,
            )
            // Calls the function stored in the state with the Float argument and converts the
            // numeric result. For example, a result of 2 becomes 2.0f.
            1.toByte() -> ((state as MutableState<(Float) -> Any?>).value(receiverFromCompose as Float) as Number).toFloat()
            2.toByte() -> run {
                // Stores the substitution while it is showing, and the original text otherwise.
                val substitution = receiverFromCompose as TextSubstitutionValue
                (state as MutableState<Any?>).value =
                    if (substitution.isShowingSubstitution) substitution.substitution else substitution.original
                Unit
            }
            // A null state is skipped, and a null list is stored as null.
            3.toByte() -> {
                (state as MutableState<Any?>?)?.value = receiverFromCompose as List<*>?
                Unit
            }
            // Returns a dispose handler built over the same state with selector 6. The scope is
            // only cast, never used.
            4.toByte() -> {
                receiverFromCompose as DisposableEffectScope
                `AndroidPopup_androidKt$Popup$lambda$3$0$$inlined$onDispose$1`(state, 6.toByte())
            }
            // Calls the function held in the state with the offset and discards its result.
            5.toByte() -> run {
                (state as MutableState<(Offset) -> Any?>).value(receiverFromCompose as Offset)
                Unit
            }
            // Selectors 6 to 9 behave identically: each stores the layout coordinates, null
            // included, into the state.
            6.toByte() -> run {
                (state as MutableState<Any?>).value = receiverFromCompose as LayoutCoordinates?; Unit
            }
            7.toByte() -> run {
                (state as MutableState<Any?>).value = receiverFromCompose as LayoutCoordinates?; Unit
            }
            8.toByte() -> run {
                (state as MutableState<Any?>).value = receiverFromCompose as LayoutCoordinates?; Unit
            }
            9.toByte() -> run {
                (state as MutableState<Any?>).value = receiverFromCompose as LayoutCoordinates?; Unit
            }
            // From selector 10 on, each branch passes the state and the cast argument to a helper.
            // The helper's name is all that separates branches sharing the same types.
            10.toByte() -> selectHomeTab(
                state as MutableState<String>, receiverFromCompose as HomeTab,
            )
            11.toByte() -> pickText(
                state as MutableState<String?>, receiverFromCompose as String,
            )
            12.toByte() -> selectMessage(
                state as MutableState<String>, receiverFromCompose as MessageUi,
            )
            13.toByte() -> pickMessage(
                state as MutableState<String?>, receiverFromCompose as MessageUi,
            )
            14.toByte() -> chooseMessage(
                state as MutableState<String>, receiverFromCompose as MessageUi,
            )
            15.toByte() -> chooseText(
                state as MutableState<String?>, receiverFromCompose as String,
            )
            16.toByte() -> selectText(
                state as MutableState<Long>, receiverFromCompose as String,
            )
            17.toByte() -> submitText(
                state as MutableState<String>, receiverFromCompose as String,
            )
            18.toByte() -> selectAppInfoTab(
                state as MutableState<Boolean>, receiverFromCompose as AppInfoTab,
            )
            19.toByte() -> applyFlag(
                state as MutableState<Boolean>, receiverFromCompose as Boolean,
            )
            20.toByte() -> storeText(
                state as MutableState<String?>,
                receiverFromCompose as String,
            )
            // storeFlag pairs a nullable String state with a Boolean argument. Any selector other
            // than 0 to 21, including negative bytes, reaches pickAppInfoTab with a Boolean state.
            21.toByte() -> storeFlag(
                state as MutableState<String?>,
                receiverFromCompose as Boolean,
            )
            else -> pickAppInfoTab(
                state as MutableState<Boolean>,
                receiverFromCompose as AppInfoTab,
            )
        }
    }
}
