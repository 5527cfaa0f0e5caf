/*
 * Adapts one state holder into a one-argument callback, and classId picks the branch. Some
 * branches write the argument into the state, some call a function stored in the state, and the
 * rest pass the state and the cast argument to a named handler. Each branch casts p1 to the type
 * it expects, so an argument of the wrong type throws ClassCastException. Only branch 3 checks
 * state for null; every other branch uses !!, so state must be non-null for them.
 */
package com.vellabex.app.ui

import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode.TextSubstitutionValue
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

import com.vellabex.app.ui.screens.AppInfoTab
import com.vellabex.app.ui.screens.HomeTab
import com.vellabex.app.ui.screens.MessageUi

class TruchiRootLambda1  (private val `state`: MutableState<Any?>?, private val `classId`: Byte) :
    Function1<Any?, Any?> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?): Any? {
    val unit = Unit
    return when (classId.toInt()) {
      0 -> onTextChange(state!!, p1 as String)
      // The state must hold a (Float) -> Number function, and its result is converted: a function
      // returning the Int 3 for 0.5f makes this branch return 3.0f.
      1 -> {
        val f = p1 as Float
        (state!!.value as (Float) -> Number).invoke(f).toFloat()
      }
      2 -> {
        val value = p1 as TextSubstitutionValue
        // Stores the substitution while it is being shown, and the original text otherwise.
        state!!.value = if (value.isShowingSubstitution) value.substitution else value.original
        unit
      }
      3 -> {
        val list = p1 as List<*>
        // When state is null, this branch does nothing but still returns Unit.
        if (state != null) {
          state.value = list
        }
        unit
      }
      4 -> {
        val scope = p1 as DisposableEffectScope
        // Returns the DisposableEffectResult from onDispose. The state is cleared to null only
        // when the effect is disposed, and the !! is evaluated at that time, not here.
        scope.onDispose { state!!.value = null }
      }
      5 -> {
        // The state must hold an (Offset) -> Any? function; its result is discarded and Unit is
        // returned.
        val offset = p1 as Offset
        (state!!.value as (Offset) -> Any?).invoke(offset)
        unit
      }
      // Branches 6 to 9 all do the same thing: they store the latest LayoutCoordinates in the
      // state.
      6 -> {
        state!!.value = p1 as LayoutCoordinates
        unit
      }
      7 -> {
        state!!.value = p1 as LayoutCoordinates
        unit
      }
      8 -> {
        state!!.value = p1 as LayoutCoordinates
        unit
      }
      9 -> {
        state!!.value = p1 as LayoutCoordinates
        unit
      }
      // From here on, each branch forwards the non-null state and the argument, cast to the
      // handler's parameter type, and returns what the handler returns; any classId above 21 goes
      // to onSwitchChange.
      10 -> selectHomeTab(state!!, p1 as HomeTab)
      11 -> onTextSubmit(state!!, p1 as String)
      12 -> selectAppInfoTab(state!!, p1 as AppInfoTab)
      13 -> onTextSelect(state!!, p1 as String)
      14 -> onMessageClick(state!!, p1 as MessageUi)
      15 -> onMessageLongClick(state!!, p1 as MessageUi)
      16 -> onMessageReply(state!!, p1 as MessageUi)
      17 -> onTextOpen(state!!, p1 as String)
      18 -> openAppInfoTab(state!!, p1 as AppInfoTab)
      19 -> onTextConfirm(state!!, p1 as String)
      20 -> onToggleChange(state!!, p1 as Boolean)
      21 -> onTextEdit(state!!, p1 as String)
      else -> onSwitchChange(state!!, p1 as Boolean)
    }
  }
}
