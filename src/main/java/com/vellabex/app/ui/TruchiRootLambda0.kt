/*
 * Adapts two states into a no-argument callback: classId 0 passes both states to toggleStates, and
 * any other value passes them to resetStates.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.MutableState

class TruchiRootLambda0 (private val `state`: MutableState<Any?>, private val `state1`: MutableState<Any?>, private val `classId`: Byte) :
    Function0<Any?> {
  override fun invoke(): Any? {
    return when (classId.toInt()) {
      0 -> toggleStates(state, state1)
      else -> resetStates(state, state1)
    }
  }
}
