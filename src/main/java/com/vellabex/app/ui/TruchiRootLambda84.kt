/*
 * Zero-argument callback capturing a ChatEngine, a String and a MutableState, all passed in field
 * order to one of four TruchiRootKt functions. Selectors 0 to 2 pick the first three functions,
 * and any other byte picks the last.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.MutableState

import com.vellabex.app.data.ChatEngine

class TruchiRootLambda84(
    @JvmField val `f$0`: ChatEngine,
    @JvmField val `f$1`: String,
    @JvmField val `f$2`: MutableState<*>,
    @JvmField val `$r8$classId`: Byte,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (this.`$r8$classId`.toInt()) {
            0 -> TruchiRootKt.`$r8$lambda$2RXptuTvHsPIyufx0Doh3gPU2OI`(this.`f$0`, this.`f$1`, this.`f$2`)
            1 -> TruchiRootKt.`$r8$lambda$pHpP5GhK_DZAxVLuHSqbEJQAHSE`(this.`f$0`, this.`f$1`, this.`f$2`)
            2 -> TruchiRootKt.`$r8$lambda$X0dwAzrlwP1Cl8XMo4amW2jc7gs`(this.`f$0`, this.`f$1`, this.`f$2`)
            else -> TruchiRootKt.`$r8$lambda$l7H1Y2Ao5qdPtLDcO09ilpIBQBE`(this.`f$0`, this.`f$1`, this.`f$2`)
        }
    }
}
