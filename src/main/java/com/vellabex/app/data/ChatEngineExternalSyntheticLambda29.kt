/*
 * Defers a ChatEngine call, passing the index before the captured bytes.
 */
package com.vellabex.app.data

class ChatEngineExternalSyntheticLambda29(
    val bytes: ByteArray?,
    val index: Int,
) : Function0<Any?> {
    override fun invoke(): Any? =
        ChatEngine.`$r8$lambda$sD2vkMuhumbQDqgnzt_GarRLIoE`(index, bytes)
}
