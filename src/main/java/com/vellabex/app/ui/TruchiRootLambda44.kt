/*
 * Wraps one ChatEngine and a selector byte as a one-argument callback. invoke passes the engine
 * plus the argument to one of eight TruchiRootKt functions, casting the argument to Boolean?,
 * String, ViewerItem or DisposableEffectScope as the chosen function expects.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.DisposableEffectScope

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.ui.screens.ViewerItem

class TruchiRootLambda44(
    @JvmField val `f$0`: ChatEngine,
    @JvmField val `$r8$classId`: Byte,
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        return when (this.`$r8$classId`.toInt()) {
            // Selectors 1 to 4 all take a String and 5 and 6 a ViewerItem, so only the byte tells
            // these apart; any value above 6 reaches the DisposableEffectScope case.
            0 -> TruchiRootKt.`$r8$lambda$DRAf40OdQWgV_iR953k0bgCwQQQ`(this.`f$0`, obj as Boolean?)
            1 -> TruchiRootKt.`$r8$lambda$ztYqeU2O_LE3jCmFkhwSCeVrGn4`(this.`f$0`, obj as String)
            2 -> TruchiRootKt.`$r8$lambda$nMV5ki_2MCaDB6BV3KGNCRW2r68`(this.`f$0`, obj as String)
            3 -> TruchiRootKt.`$r8$lambda$7IUWcnVSVYaC53IMB0NwE_wTeDM`(this.`f$0`, obj as String)
            4 -> TruchiRootKt.`$r8$lambda$Kj5FtET273BUfbkLQ9R3RkmNXbk`(this.`f$0`, obj as String)
            5 -> TruchiRootKt.`$r8$lambda$EK7GPh30MsFoT6wuNE_2klPz1oE`(this.`f$0`, obj as ViewerItem)
            6 -> TruchiRootKt.`$r8$lambda$lHfseftszu7ryrdM0MWBnv74qsQ`(this.`f$0`, obj as ViewerItem)
            else -> TruchiRootKt.`$r8$lambda$AA9ehLfBmfcjYhRznh_qCzhpwgY`(this.`f$0`, obj as DisposableEffectScope)
        }
    }
}
