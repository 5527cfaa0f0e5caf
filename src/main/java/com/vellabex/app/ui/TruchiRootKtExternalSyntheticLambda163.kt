/*
 * Binds a stored conversation and a ChatEngine into a one-argument function that hands them,
 * together with its argument, to one of two TruchiRootKt helpers.
 */
package com.vellabex.app.ui

import android.net.Uri
import com.vellabex.app.data.ChatEngine
import com.vellabex.core.session.StoredConversation

class `TruchiRootKt$$ExternalSyntheticLambda163` : Function1<Any?, Any?> {
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$0`: StoredConversation
    @JvmField val `f$1`: ChatEngine

    constructor(`f$0`: StoredConversation, `f$1`: ChatEngine, classId: Byte) {
        this.`$r8$classId` = classId
        this.`f$0` = `f$0`
        this.`f$1` = `f$1`
    }

    override fun invoke(o: Any?): Any? {
        // Id 0 expects a Uri argument; any other id expects a String, and a wrong type throws
        // ClassCastException.
        when (this.`$r8$classId`.toInt()) {
            0 -> {
                return TruchiRootKt.`$r8$lambda$xJhs2RxhNZ8jbqQy0eNXsw9dMO4`(this.`f$0`, this.`f$1`, o as Uri)
            }
            else -> {
                return TruchiRootKt.`$r8$lambda$zG0oYnouF24dFz9bLuUTmn_EkHo`(this.`f$0`, this.`f$1`, o as String)
            }
        }
    }
}
