/*
 * Packs a view and a boolean into a one-argument function that takes a DisposableEffectScope, and
 * invoke picks which of four targets receives all three by classId.
 */
package com.vellabex.app.ui

import android.view.View
import androidx.compose.runtime.DisposableEffectScope
import com.vellabex.app.ui.screens.`$r8$lambda$2ostv8j3DKFaOCRWJ7AKae5iKuk`

class ComponentsLambda0(
    @JvmField val view: View,
    @JvmField val flag: Boolean,
    @JvmField val classId: Byte,
) : Function1<Any?, Any?> {
    /**
     * Ids 0 to 2 each pick their own target and any other byte reaches the last one; an argument
     * that is not a DisposableEffectScope throws ClassCastException at the cast.
     */
    override fun invoke(value: Any?): Any? =
        when (classId) {
            0 -> `$r8$lambda$3KLKRjzBwD7wMug0QaX_sBmSFV0`(view, flag, value as DisposableEffectScope)
            1 -> `$r8$lambda$kzqUl6aATlvgRr_UX4nWBCaq_4Y`(view, flag, value as DisposableEffectScope)
            2 -> `$r8$lambda$cVOIBCnkFf3hhedrfuQV7TYW_T4`(view, flag, value as DisposableEffectScope)
            else -> `$r8$lambda$2ostv8j3DKFaOCRWJ7AKae5iKuk`(view, flag, value as DisposableEffectScope)
        }
}
