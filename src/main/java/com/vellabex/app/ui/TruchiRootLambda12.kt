/*
 * Binds a ChatEngine and a state into a no-argument action: classId 0 calls onCancelRecording, 1
 * calls onStopRecording, and any other value calls onStartRecording.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.MutableState

import com.vellabex.app.data.ChatEngine

class TruchiRootLambda12(private val engine: ChatEngine, private val state: MutableState<Any?>, private val classId: Byte) :
    Function0<Any?> {
  override fun invoke(): Any? {
    return when (classId.toInt()) {
      0 -> onCancelRecording(engine, state)
      1 -> onStopRecording(engine, state)
      else -> onStartRecording(engine, state)
    }
  }
}
