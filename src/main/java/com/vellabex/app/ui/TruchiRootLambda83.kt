/*
 * One-argument callback bound to a ChatEngine and an EngineState. The selector decides whether the
 * argument is cast to a Uri, a String or a ByteArray before it goes, with both captures, to the
 * matching TruchiRootKt function.
 */
package com.vellabex.app.ui

import android.net.Uri

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.EngineState

class TruchiRootLambda83(
    @JvmField val `f$0`: ChatEngine,
    @JvmField val `f$1`: EngineState,
    @JvmField val `$r8$classId`: Byte,
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        return when (this.`$r8$classId`.toInt()) {
            0 -> TruchiRootKt.`$r8$lambda$rnMStMqZxZlC54nzdFeURNahJjk`(this.`f$0`, this.`f$1`, obj as Uri)
            1 -> TruchiRootKt.`$r8$lambda$R__bbXivPDfDJdkDwrYtAqrufsw`(this.`f$0`, this.`f$1`, obj as String)
            else -> TruchiRootKt.`$r8$lambda$9lkNuTRdSw69ozX9u4CYftGSvE0`(this.`f$0`, this.`f$1`, obj as ByteArray)
        }
    }
}
