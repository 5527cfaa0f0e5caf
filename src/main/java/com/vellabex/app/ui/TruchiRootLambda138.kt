/*
 * Binds a ChatEngine, a String and a state into a one-argument callback: classId 0 sends a Boolean
 * to onTypingChange, and any other value sends a MessageUi to onMessageAction.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.MutableState

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.ui.screens.MessageUi

class TruchiRootLambda138  (private val `engine`: ChatEngine, private val `s`: String, private val `state1`: MutableState<Any?>, private val `classId`: Byte) :
    Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    return when (classId.toInt()) {
      0 -> onTypingChange(engine, s, state1, p1 as Boolean)
      else -> onMessageAction(engine, s, state1, p1 as MessageUi)
    }
  }
}
