/*
 * Captures a TextMessagePayload and, given a StoredMessage, passes both to one of two ChatEngine
 * bodies: the first for classId 0 and the second for any other value.
 */
package com.vellabex.app.data

import com.vellabex.core.protocol.TextMessagePayload
import com.vellabex.core.session.StoredMessage

class ChatEngineExternalSyntheticLambda72 : Function1<Any?, Any?> {
    // Selects which captured lambda body invoke runs
    val classId: Byte
    val payload: TextMessagePayload

    constructor(payload: TextMessagePayload, classId: Byte) {
        this.classId = classId
        this.payload = payload
    }

    override fun invoke(obj: Any?): Any? {
        // The cast runs before branching, so an argument that is not a StoredMessage fails
        // whatever the selector.
        val storedMessage = obj as StoredMessage
        return when (classId.toInt()) {
            0 -> ChatEngine.lambda_a0gsahmGoWvPo289aTHaPcMW_eA(payload, storedMessage)
            else -> ChatEngine.lambda_vBS8bY18zlTZhgBkA9sia_DOy2w(payload, storedMessage)
        }
    }
}
