/*
 * Binds a ChatEngine and a state into a Boolean callback: classId 0 goes to onCallVideoToggle, 1
 * to onCallAudioToggle, and any other value to onCallSpeakerToggle.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.MutableState

import com.vellabex.app.data.ChatEngine

class TruchiRootLambda112  (private val `engine`: ChatEngine, private val `state`: MutableState<Any?>, private val `classId`: Byte) :
    Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    val booleanValue = p1 as Boolean
    return when (classId.toInt()) {
      0 -> onCallVideoToggle(engine, state, booleanValue)
      1 -> onCallAudioToggle(engine, state, booleanValue)
      else -> onCallSpeakerToggle(engine, state, booleanValue)
    }
  }
}
