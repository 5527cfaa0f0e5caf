package com.vellabex.app.data

import com.vellabex.core.session.StoredMessage

/** Dispatches to one of several lambda bodies selected by [classId]. */
class ChatEngineMessageLambda(
    val message: StoredMessage,
    val classId: Byte,
) : (Any?) -> Any? {
    /**
     * Both branches take the captured message and p1 cast to StoredMessage; only classId 0 selects
     * messageMatches.
     */
    override fun invoke(p1: Any?): Any? = when (classId) {
        0.toByte() -> ChatEngine.messageMatches(message, p1 as StoredMessage)
        else -> ChatEngine.messageUpdated(message, p1 as StoredMessage)
    }
}
