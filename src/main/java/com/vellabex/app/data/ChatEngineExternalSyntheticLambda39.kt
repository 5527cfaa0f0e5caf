/*
 * Captures one Ref.ObjectRef and, given an Int, passes both to one of two ChatEngine bodies;
 * classId 0 picks the first and any other value picks the second.
 */
package com.vellabex.app.data

import kotlin.jvm.internal.Ref

class ChatEngineExternalSyntheticLambda39 : Function1<Any?, Any?> {
    // Selects which captured lambda body invoke runs
    val classId: Byte
    val ref: Ref.ObjectRef<*>

    constructor(ref: Ref.ObjectRef<*>, classId: Byte) {
        this.classId = classId
        this.ref = ref
    }

    override fun invoke(obj: Any?): Any? {
        val integer = obj as Int
        return when (classId.toInt()) {
            0 -> ChatEngine.lambda_tJmMKJzzZoWph6GVgAuHI0djn_s(ref, integer)
            else -> ChatEngine.lambda_unv6wBxBatXByGObZnfGwQO1mG4(ref, integer)
        }
    }
}
