/*
 * Three constructors set classId 1, 2 and 0 and reuse holder and second with different types.
 * holder is a Ref.IntRef counter for 1 and a String for 0 and 2. second is a ChatEngine for 1, a
 * RelayEvent for 2 and a String for 0.
 */
package com.vellabex.app.data

import com.vellabex.core.relay.RelayEvent

import java.io.Serializable

import kotlin.jvm.internal.Ref

/** Runs one of several lambda bodies, chosen by [classId]. */
class ChatEngineExternalSyntheticLambda30 : Function1<Any?, Any?> {
  val classId: Byte
  val first: Long
  val holder: Serializable?
  val second: Any?

  constructor(value: Long, counter: Ref.IntRef?, engine: ChatEngine?) {
    this.classId = 1
    this.first = value
    this.holder = counter
    this.second = engine
  }

  override fun invoke(it: Any?): Any? = when (classId.toInt()) {
    0 -> ChatEngine.`$r8$lambda$eHJPHaoUW7NEB2raTRi2zjbL0kk`(holder as String?, first, second as String?, it as List<*>?)
    1 -> {
      val counter = holder as Ref.IntRef?
      val engine = second as ChatEngine?
      val longValue = it as Long
      `ChatEngine$sendLargeFile$5`.`$r8$lambda$bc0oRia9_y5kcm2p1XA8Vy_8Ubs`(first, counter, engine, longValue)
    }
    else -> ChatEngine.`$r8$lambda$HL_5GEvNFDBCNVUTbwerMqk9N_I`(second as RelayEvent?, holder as String?, first, it as List<*>?)
  }

  /**
   * For classId 2, the body receives the event, the subject and deliveredMs in that order, along
   * with the List argument.
   */
  constructor(event: RelayEvent?, subject: String?, deliveredMs: Long) {
    this.classId = 2
    this.second = event
    this.holder = subject
    this.first = deliveredMs
  }

  constructor(subject: String?, deliveredMs: Long, webAppUrl: String?) {
    this.classId = 0
    this.holder = subject
    this.first = deliveredMs
    this.second = webAppUrl
  }
}
