/*
 * Pairs a Boolean with a target whose type sets the branch: the SealTarget constructor sets
 * classId 0 and the ChatEngine constructor sets classId 1. Branch 0 forwards target, flag and a
 * StoredMessage argument.
 */
package com.vellabex.app.data

import com.vellabex.core.session.SealTarget
import com.vellabex.core.session.StoredMessage

class ChatEngineExternalSyntheticLambda49 : Function1<Any?, Any?> {
    // Selects which captured lambda body invoke runs
    val classId: Byte
    val flag: Boolean
    val target: Any?

    constructor(engine: ChatEngine, flag: Boolean) {
        this.classId = 1
        this.flag = flag
        this.target = engine
    }

    constructor(sealTarget: SealTarget, flag: Boolean) {
        this.classId = 0
        this.target = sealTarget
        this.flag = flag
    }

    override fun invoke(obj: Any?): Any? {
        return when (classId.toInt()) {
            0 -> ChatEngine.lambda_OmPQKUYJcRpkqasebCBWeU6_NpM(target as SealTarget, flag, obj as StoredMessage)
            else -> {
                val engine = target as ChatEngine
                val intValue = obj as Int
                // Unlike branch 0, this call puts the flag before the target and takes an Int
                // argument.
                ChatEngineMaintainPrekeys2.lambda_169oXWlg5X2V0kJeeMlNgMxF4V8(flag, engine, intValue)
            }
        }
    }
}
