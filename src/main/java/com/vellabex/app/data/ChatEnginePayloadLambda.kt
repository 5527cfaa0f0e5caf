package com.vellabex.app.data

import com.vellabex.core.protocol.TextMessagePayload
import com.vellabex.core.session.StoredMessage

/** Dispatches to one of several lambda bodies selected by [classId]. */
class ChatEnginePayloadLambda(
    val payload: TextMessagePayload,
    val classId: Byte,
) : (Any?) -> Any? {
    /**
     * p1 must be a StoredMessage in both branches; any classId other than 0 applies the payload.
     */
    override fun invoke(p1: Any?): Any? = when (classId) {
        0.toByte() -> ChatEngine.payloadMatches(payload, p1 as StoredMessage)
        else -> ChatEngine.applyPayload(payload, p1 as StoredMessage)
    }
}
