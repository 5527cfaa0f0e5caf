/*
 * Captures a Modifier and two ints and forwards them, with the Composer and Int passed to invoke,
 * to one of two composable targets: classId 0 picks the first and any other value picks the
 * second.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class ComponentsLambda25(
    @JvmField val modifier: Modifier,
    @JvmField val primary: Int,
    @JvmField val secondary: Int,
    @JvmField val classId: Byte,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(value1: Any?, value2: Any?): Any? =
        when (classId) {
            0 -> `$r8$lambda$1ujBgAT6wx_AgJY2t9eQfZFiHpQ`(modifier, primary, secondary, value1 as Composer, value2 as Int)
            else -> `$r8$lambda$Jjhoy_gLZlcbZs9a8cWnqJ5L5Kg`(modifier, primary, secondary, value1 as Composer, value2 as Int)
        }
}
