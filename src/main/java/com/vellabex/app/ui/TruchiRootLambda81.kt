/*
 * Zero-argument callback capturing a MessageUi and two MutableStates. invoke hands all three, in
 * field order, to one of three TruchiRootKt functions, taking the third for any selector other
 * than 0 or 1.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.MutableState

import com.vellabex.app.ui.screens.MessageUi

class TruchiRootLambda81(
    @JvmField val `f$0`: MessageUi,
    @JvmField val `f$1`: MutableState<*>,
    @JvmField val `f$2`: MutableState<*>,
    @JvmField val `$r8$classId`: Byte,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (this.`$r8$classId`.toInt()) {
            0 -> TruchiRootKt.`$r8$lambda$3I8xAjbjui8UGptzQ8l_N0cyaw8`(this.`f$0`, this.`f$1`, this.`f$2`)
            1 -> TruchiRootKt.`$r8$lambda$ymx0rMmn1juOb5ILUcLHtpU8Uos`(this.`f$0`, this.`f$1`, this.`f$2`)
            else -> TruchiRootKt.`$r8$lambda$JN_mKnvZup5CgfdbywmZBRGAUaA`(this.`f$0`, this.`f$1`, this.`f$2`)
        }
    }
}
