package com.vellabex.app.call

import java.io.Closeable
import kotlin.jvm.internal.Ref
import okhttp3.internal.closeQuietly

// Agrupa dos lambdas sobre la misma referencia; [classId] elige cual se ejecuta.
class CallMediaExternalSyntheticLambda9(
    val ref: Ref.ObjectRef<*>,
    val classId: Byte,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (this.classId.toInt()) {
            0 -> CallMedia.r8Lambda6HVJsIDSp_H76S6RbMAScGo3voI(ref)
            else -> {
                (ref.element as Closeable).closeQuietly()
                Unit
            }
        }
    }
}
