/*
 * Throws an IllegalStateException carrying the argument's toString() as its message.
 */
package com.vellabex.app.data

object ChatEngineIllegalState {
    @JvmStatic
    fun throwIllegalState(message: Any) {
        throw IllegalStateException(message.toString())
    }
}
