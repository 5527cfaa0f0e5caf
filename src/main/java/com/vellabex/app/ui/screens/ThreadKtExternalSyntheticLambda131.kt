/*
 * Calls MessageActions$lambda$27 with the stored action, both flags, a Composer and an Int.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

class ThreadKtExternalSyntheticLambda131(
    @JvmField val action: Function0<*>,
    @JvmField val firstFlag: Boolean,
    @JvmField val secondFlag: Boolean
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p0: Any?, p1: Any?): Any? {
        val composer = p0 as Composer
        val intValue = p1 as Int
        // The handler takes firstFlag before action, which differs from the field order.
        return ThreadKt.`access$MessageActions$lambda$27`(firstFlag, action, secondFlag, composer, intValue)
    }
}
