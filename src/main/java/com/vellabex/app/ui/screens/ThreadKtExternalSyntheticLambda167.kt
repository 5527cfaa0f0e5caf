/*
 * Captures a one-argument function and an optional disappearing-message option. When invoked with
 * no arguments, it passes both to a thread-screen body for id 0, or to a chat-info body for any
 * other id, and returns that body's result.
 */
package com.vellabex.app.ui.screens

import com.vellabex.core.protocol.DisappearingOption
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

// Shared callback that hands a disappearing-message option to a handler; the class id selects which body runs.
class `ThreadKt$$ExternalSyntheticLambda167`(
    function: Function1<*, *>?,
    option: DisappearingOption?,
    classId: Byte
) : Function0<Any?> {
    @JvmField
    val `$r8$classId`: Byte = classId

    @JvmField
    val `f$0`: Function1<*, *>? = function

    @JvmField
    val `f$1`: DisappearingOption? = option

    override fun invoke(): Any? {
        val classId = `$r8$classId`
        val option = `f$1`
        val function = `f$0`
        return when (classId.toInt()) {
            // The function is passed through as received, with no cast to its parameter type; the
            // target decides whether and how it calls it with the option.
            0 -> ThreadKt.`$r8$lambda$StmAZ64ThuiKn996AdB_VcqXJnE`(function, option)
            else -> ChatInfoKt.`$r8$lambda$5Z0ij2_HJDGkjVI4VZsbsvtAG3s`(function, option)
        }
    }
}
