/*
 * Captures one StoredMessage and, given another, passes the captured one first and the argument
 * second to one of two ChatEngine bodies; classId 0 picks the first and any other value picks the
 * second.
 */
package com.vellabex.app.data

import com.vellabex.core.session.StoredMessage

class ChatEngineExternalSyntheticLambda41 : Function1<Any?, Any?> {
    // Selects which captured lambda body invoke runs
    val classId: Byte
    val message: StoredMessage

    constructor(message: StoredMessage, classId: Byte) {
        this.classId = classId
        this.message = message
    }

    override fun invoke(obj: Any?): Any? {
        val storedMessage = message
        val storedMessage2 = obj as StoredMessage
        return when (classId.toInt()) {
            0 -> ChatEngine.lambda_oAfSwcDRI7svqjDi1SNBkfmmZoo(storedMessage, storedMessage2)
            else -> ChatEngine.lambda_nQICSoEvtZBld9RqUeRbxOWaemQ(storedMessage, storedMessage2)
        }
    }
}
