/*
 * Captures one optional disappearing-message option. When invoked with a composer and an int, it
 * forwards the option to a thread-screen body for id 0, or to a chat-info body for any other id,
 * and returns that body's result.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import com.vellabex.core.protocol.DisappearingOption
import kotlin.jvm.functions.Function2

// Shared composable lambda over a disappearing-message option; the class id selects which body runs.
class `ThreadKt$$ExternalSyntheticLambda166`(option: DisappearingOption?, classId: Byte) : Function2<Any?, Any?, Any?> {
    @JvmField
    val `$r8$classId`: Byte = classId

    @JvmField
    val `f$0`: DisappearingOption? = option

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val classId = `$r8$classId`
        // The casts run before the id is checked, so a wrong argument type fails whichever body
        // would have been chosen.
        val composer = p1 as Composer
        val intValue = p2 as Int
        val option = `f$0`
        return when (classId.toInt()) {
            0 -> ThreadKt.`$r8$lambda$_tMRT3zC8l0ppMrWfmpAUz5I3Ng`(option, composer, intValue)
            else -> ChatInfoKt.`$r8$lambda$K3V9cDhoeYdXW13SD2CJflibhOs`(option, composer, intValue)
        }
    }
}
