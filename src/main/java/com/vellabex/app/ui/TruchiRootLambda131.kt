/*
 * Binds a ChatEngine, a String and a follow-up function into a one-argument callback: classId 0
 * passes a List to onMediaPicked, and any other value passes an ActivityResult to onCaptureResult.
 */
package com.vellabex.app.ui

import androidx.activity.result.ActivityResult

import com.vellabex.app.data.ChatEngine

class TruchiRootLambda131  (private val `engine`: ChatEngine, private val `s`: String, private val `function0`: Function0<Any?>, private val `classId`: Byte) :
    Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    return when (classId.toInt()) {
      0 -> onMediaPicked(engine, s, function0, p1 as List<*>)
      else -> onCaptureResult(engine, s, function0, p1 as ActivityResult)
    }
  }
}
