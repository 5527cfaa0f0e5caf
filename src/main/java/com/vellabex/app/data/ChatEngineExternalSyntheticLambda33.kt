/*
 * Captures two strings and forwards them, with a ViewOnceAck or PeerSettings argument, to one of
 * three static bodies chosen by classId; any value other than 0 or 1 runs the
 * ChatEngineSetMessageSound1 body.
 */
package com.vellabex.app.data

import com.vellabex.core.session.PeerSettings
import com.vellabex.core.session.ViewOnceAck

class ChatEngineExternalSyntheticLambda33 : Function1<Any?, Any?> {
    // Selects which captured lambda body invoke runs
    val classId: Byte
    val first: String
    val second: String

    constructor(str: String, str2: String, classId: Byte) {
        this.classId = classId
        this.first = str
        this.second = str2
    }

    override fun invoke(obj: Any?): Any? {
        // Every branch gets the strings in constructor order, first then second.
        val str = second
        val str2 = first
        return when (classId.toInt()) {
            0 -> ChatEngine.lambda__ZwkkAZQyDYvWyqQESne3HKUIfQ(str2, str, obj as ViewOnceAck)
            1 -> ChatEngineSetCallSound1.lambda_2zxqrebE0YmeGpn_nySyRNdKtLk(str2, str, obj as PeerSettings)
            else -> ChatEngineSetMessageSound1.lambda_xoFutW8Dj73IoQqNkqjFL1zgVng(str2, str, obj as PeerSettings)
        }
    }
}
