/*
 * Binds a ChatEngine and two states into a one-argument callback. classId 0 sends a String to
 * onCameraImageCaptured, and any other value sends a Boolean to onCameraPermissionResult; both
 * pass state1 before state.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.MutableState

import com.vellabex.app.data.ChatEngine

class TruchiRootLambda137  (private val `engine`: ChatEngine, private val `state1`: MutableState<Any?>, private val `state`: MutableState<Any?>, private val `classId`: Byte) :
    Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    return when (classId.toInt()) {
      0 -> onCameraImageCaptured(engine, state1, state, p1 as String)
      else -> onCameraPermissionResult(engine, state1, state, p1 as Boolean)
    }
  }
}
