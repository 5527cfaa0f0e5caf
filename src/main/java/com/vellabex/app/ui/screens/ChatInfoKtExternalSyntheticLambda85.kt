/*
 * Turns a context and a mutable state into a no-argument function. It calls a ChatInfoKt function
 * for id 0 or a CameraScreenKt function for any other id, passing both captures in the same order.
 */
package com.vellabex.app.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableState

class ChatInfoKtExternalSyntheticLambda85(
    context: Context,
    state: MutableState<*>,
    classId: Byte
) : Function0<Any?> {
    // Selects which captured lambda body this instance runs.
    @JvmField val `$r8$classId`: Byte = classId
    @JvmField val `f$0`: Context = context
    @JvmField val `f$1`: MutableState<*> = state

    override fun invoke(): Any? {
        return when (`$r8$classId`.toInt()) {
            0 -> ChatInfoKt.`$r8$lambda$Yzw9rcJ5TYE24cWSFVzp6k3gIuo`(`f$0`, `f$1`)
            else -> CameraScreenKt.`$r8$lambda$x13dxev_zKT1e4iywfUdrxf5XO4`(`f$0`, `f$1`)
        }
    }
}
