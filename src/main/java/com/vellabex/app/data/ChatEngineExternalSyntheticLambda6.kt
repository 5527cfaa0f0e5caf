/*
 * Captures one Undecrypted.LineChange and, given an argument, passes both to one of two ChatEngine
 * bodies. classId 0 expects a single StoredMessage, and any other value expects a List whose
 * element types the cast does not check.
 */
package com.vellabex.app.data

import com.vellabex.core.session.StoredMessage
import com.vellabex.core.session.Undecrypted

class ChatEngineExternalSyntheticLambda6 : Function1<Any?, Any?> {
    // Selects which captured lambda body invoke runs
    val classId: Byte
    val change: Undecrypted.LineChange

    constructor(change: Undecrypted.LineChange, classId: Byte) {
        this.classId = classId
        this.change = change
    }

    override fun invoke(obj: Any?): Any? {
        return when (classId.toInt()) {
            0 -> ChatEngine.lambda_uCI4yJLtFtu3L3SxzX5L4tMSsg0(change, obj as StoredMessage)
            else -> ChatEngine.lambda_kLtLND6G5NdOL6AC2E0E8GLdxg4(change, obj as List<*>)
        }
    }
}
