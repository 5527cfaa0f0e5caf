/*
 * Holds an activity result launcher and passes it to one of two TruchiRootKt functions: selector 0
 * picks the first, and any other byte the second.
 */
package com.vellabex.app.ui

import androidx.activity.compose.ManagedActivityResultLauncher

class TruchiRootLambda65(
    @JvmField val `f$0`: ManagedActivityResultLauncher<*, *>,
    @JvmField val `$r8$classId`: Byte,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (this.`$r8$classId`.toInt()) {
            0 -> TruchiRootKt.`$r8$lambda$JWNvnHyrFgoyHsZ_n7hb6I7wYHQ`(this.`f$0`)
            else -> TruchiRootKt.`$r8$lambda$8WG9EmV2_nPV4AAh2Wh2x2DMiwY`(this.`f$0`)
        }
    }
}
