/*
 * Captures one Boolean and passes it first, with the argument, to one of four static bodies chosen
 * by classId. Branch 0 expects a StoredMessage and the rest expect PeerSettings; any selector
 * other than 0 to 2 runs the last ChatEngine body.
 */
package com.vellabex.app.data

import com.vellabex.core.session.PeerSettings
import com.vellabex.core.session.StoredMessage

class ChatEngineExternalSyntheticLambda5 : Function1<Any?, Any?> {
    // Selects which captured lambda body invoke runs
    val classId: Byte
    val flag: Boolean

    constructor(classId: Byte, flag: Boolean) {
        this.classId = classId
        this.flag = flag
    }

    override fun invoke(obj: Any?): Any? {
        val z = flag
        return when (classId.toInt()) {
            0 -> ChatEngine.lambda_7O8c2aTVumXtwd4CMvQla0ou6QI(z, obj as StoredMessage)
            1 -> ChatEngineSetNotifications1.lambda_A5VgK6e34XH0PB8Ky3qRfn0cNac(z, obj as PeerSettings)
            2 -> ChatEngineSetSounds1.lambda_HNPXbbVq_rhw7i4rycgEcTOaD9g(z, obj as PeerSettings)
            else -> ChatEngine.lambda_VrXGT7PZgTRQy2m9a5caq5jGWgE(z, obj as PeerSettings)
        }
    }
}
