/*
 * Holds two Long values and one Serializable slot, which is read as a Ref.IntRef counter for
 * classId 0 and as a Delivery for classId 1. Body 0 forwards to ChatEngine with a List argument,
 * and body 1 forwards to a UI drawing function with a DrawScope.
 */
package com.vellabex.app.data

import androidx.compose.ui.graphics.drawscope.DrawScope

import com.vellabex.app.ui.`$r8$lambda$DxvPC5d0n4jklvIYh7wJCEFss3w`
import com.vellabex.app.ui.screens.Delivery

import java.io.Serializable

import kotlin.jvm.internal.Ref

/** Runs one of two lambda bodies, chosen by [classId]. */
class ChatEngineExternalSyntheticLambda18 : Function1<Any?, Any?> {
  val classId: Byte
  val holder: Serializable?
  val first: Long
  val second: Long

  constructor(value: Long, counter: Ref.IntRef?, otherValue: Long) {
    this.classId = 0
    this.first = value
    this.holder = counter
    this.second = otherValue
  }

  override fun invoke(it: Any?): Any? = when (classId.toInt()) {
    0 -> {
      // Ref.IntRef is a shared mutable box, so any change the body makes to the counter is seen by
      // whoever built this object.
      val counter = holder as Ref.IntRef?
      val list = it as List<*>?
      ChatEngine.`$r8$lambda$UUkId3XQFQvCztgN0HExJv0W028`(first, counter, second, list)
    }
    else -> {
      val delivery = holder as Delivery?
      val scope = it as DrawScope?
      `$r8$lambda$DxvPC5d0n4jklvIYh7wJCEFss3w`(delivery, first, second, scope)
    }
  }

  constructor(delivery: Delivery?, value: Long, otherValue: Long) {
    this.classId = 1
    this.holder = delivery
    this.first = value
    this.second = otherValue
  }
}
