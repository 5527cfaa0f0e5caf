/*
 * Wraps a view as a one-argument function taking a DisposableEffectScope; classId 0 picks the
 * first target and every other value picks the second.
 */
package com.vellabex.app.ui

import android.view.View
import androidx.compose.runtime.DisposableEffectScope

class ComponentsLambda12(
    @JvmField val view: View,
    @JvmField val classId: Byte,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? =
        when (classId) {
            0 -> `$r8$lambda$h7eK94RVWKQ2bmCK7ZSCoufEu98`(view, value as DisposableEffectScope)
            else -> `$r8$lambda$ka61AsLBQ_adm_um2QqbyFFGx9c`(view, value as DisposableEffectScope)
        }
}
