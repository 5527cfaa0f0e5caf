/*
 * Each invocation calls ChatEngine.decodeAt with the captured index and byte array.
 */
package com.vellabex.app.data

class ChatEngineLambda23(
    private val bs: ByteArray,
    private val i: Int,
) : () -> Any? {
    override fun invoke(): Any? = ChatEngine.decodeAt(i, bs)
}
