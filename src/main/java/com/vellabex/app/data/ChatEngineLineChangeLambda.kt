package com.vellabex.app.data

import com.vellabex.core.session.StoredMessage
import com.vellabex.core.session.Undecrypted

/** Dispatches to one of several lambda bodies selected by [classId]. */
class ChatEngineLineChangeLambda(
    val change: Undecrypted.LineChange,
    val classId: Byte,
) : (Any?) -> Any? {
    /**
     * classId 0 applies the change to one StoredMessage; any other value expects p1 to be a List.
     */
    override fun invoke(p1: Any?): Any? = when (classId) {
        0.toByte() -> ChatEngine.applyLineChangeToMessage(change, p1 as StoredMessage)
        else -> ChatEngine.applyLineChangeToList(change, p1 as List<*>)
    }
}
