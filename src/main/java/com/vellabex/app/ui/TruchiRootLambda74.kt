/*
 * Zero-argument callback holding one Function1. Selector 0 passes it to one TruchiRootKt function,
 * and any other byte passes it to another.
 */
package com.vellabex.app.ui

class TruchiRootLambda74(
    @JvmField val `f$0`: Function1<*, *>,
    @JvmField val `$r8$classId`: Byte,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (this.`$r8$classId`.toInt()) {
            0 -> TruchiRootKt.`$r8$lambda$4jBz__t40EVfQoOEfzJtmFRqG8A`(this.`f$0`)
            else -> TruchiRootKt.`$r8$lambda$sacMB1CBr6uRV5PAhCirRvSCDYs`(this.`f$0`)
        }
    }
}
