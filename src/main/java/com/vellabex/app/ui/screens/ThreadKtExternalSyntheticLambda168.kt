/*
 * Captures two optional disappearing-message options. When invoked with a composer and an int, it
 * passes both options, then the composer and the int, to a thread-screen body for id 0 or to a
 * chat-info body for any other id.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import com.vellabex.core.protocol.DisappearingOption
import kotlin.jvm.functions.Function2

// Shared composable lambda over two disappearing-message options; the class id selects which body runs.
class `ThreadKt$$ExternalSyntheticLambda168`(
    option: DisappearingOption?,
    otherOption: DisappearingOption?,
    classId: Byte
) : Function2<Any?, Any?, Any?> {
    @JvmField
    val `$r8$classId`: Byte = classId

    @JvmField
    val `f$0`: DisappearingOption? = option

    @JvmField
    val `f$1`: DisappearingOption? = otherOption

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val classId = `$r8$classId`
        // The captured values are read into locals in reverse order, but f$0 is still passed first
        // and f$1 second, so the constructor's first option stays first for the target.
        val secondOption = `f$1`
        val firstOption = `f$0`
        val composer = p1 as Composer
        val intValue = p2 as Int
        return when (classId.toInt()) {
            0 -> ThreadKt.`$r8$lambda$zTxXdchHTLKIO4WvxZ7c5k_xYJc`(firstOption, secondOption, composer, intValue)
            else -> ChatInfoKt.`$r8$lambda$YujHYo3tNqXfSGpTFJaroop6Tfk`(firstOption, secondOption, composer, intValue)
        }
    }
}
