/*
 * Zero-argument callback bound to a ChatEngine and a ContactCard. Selector 0 passes both to one
 * TruchiRootKt function, and any other byte passes them to a second one.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.core.protocol.ContactCard

class TruchiRootLambda69(
    @JvmField val `f$0`: ChatEngine,
    @JvmField val `f$1`: ContactCard,
    @JvmField val `$r8$classId`: Byte,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (this.`$r8$classId`.toInt()) {
            0 -> TruchiRootKt.`$r8$lambda$pEyq2qXFA0XZUVbbDJLWELBR6QI`(this.`f$0`, this.`f$1`)
            else -> TruchiRootKt.`$r8$lambda$s_pVrJfiEZqmz6d53wqyIiNStl8`(this.`f$0`, this.`f$1`)
        }
    }
}
