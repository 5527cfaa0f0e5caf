/*
 * Zero-argument function over a shared reference: classId 0 returns the current element; any other
 * value closes that element quietly as a Closeable.
 */
package com.vellabex.app.call

import java.io.Closeable
import kotlin.jvm.internal.Ref
import okhttp3.internal.closeQuietly

class CallMediaLambda3(private val ref: Ref.ObjectRef<Any?>, private val classId: Byte) : () -> Any? {
    override fun invoke(): Any? = when (classId.toInt()) {
        0 -> {
            ref.element
        }
        else -> {
            (ref.element as Closeable).closeQuietly()
        }
    }
}
