package com.vellabex.app.data

import kotlin.jvm.internal.Ref

/** Dispatches to one of several lambda bodies selected by [classId]. */
class ChatEngineRefLambda(
    val ref: Ref.ObjectRef<*>,
    val classId: Byte,
) : (Any?) -> Any? {
    /**
     * p1 must be a boxed Int, and the same ref is handed to either handler.
     */
    override fun invoke(p1: Any?): Any? = when (classId) {
        0.toByte() -> ChatEngine.setRefFromInt(ref, p1 as Int)
        else -> ChatEngine.updateRefFromInt(ref, p1 as Int)
    }
}
