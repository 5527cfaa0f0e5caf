/*
 * Binds a ChatEngine and a String into a no-argument action. classId 0 to 7 call the share, copy,
 * delete, forward, pin, reply, edit and open handlers in that order, and any other value calls
 * onSaveMessage.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

class TruchiRootLambda117  (private val `engine`: ChatEngine, private val `s`: String, private val `classId`: Byte) :
    Function0<Any?> {
  override fun invoke(): Any? {
    return when (classId.toInt()) {
      0 -> onShareMessage(engine, s)
      1 -> onCopyMessage(engine, s)
      2 -> onDeleteMessage(engine, s)
      3 -> onForwardMessage(engine, s)
      4 -> onPinMessage(engine, s)
      5 -> onReplyMessage(engine, s)
      6 -> onEditMessage(engine, s)
      7 -> onOpenMessage(engine, s)
      else -> onSaveMessage(engine, s)
    }
  }
}
