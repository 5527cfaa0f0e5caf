/*
 * Binds a context, an activity result launcher and a mutable state into a one-argument function.
 * The class id routes each call to ChatInfoKt or to CameraScreenKt.
 */
package com.vellabex.app.ui.screens

import android.content.Context

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

class ChatInfoKtExternalSyntheticLambda82(
    context: Context,
    launcher: ManagedActivityResultLauncher<*, *>,
    state: MutableState<*>,
    classId: Byte
) : Function1<Any?, Any?> {
    // Selects which captured lambda body this instance runs.
    @JvmField val `$r8$classId`: Byte = classId
    @JvmField val `f$0`: Context = context
    @JvmField val `f$1`: ManagedActivityResultLauncher<*, *> = launcher
    @JvmField val `f$2`: MutableState<*> = state

    override fun invoke(argument: Any?): Any? {
        when (`$r8$classId`.toInt()) {
            // Id 0 treats the argument as an action and passes it last, after the three captures.
            0 -> {
                val state = `f$2`
                val action = argument as Function0<*>
                return ChatInfoKt.`$r8$lambda$DZtqoGsutWAjI3KYMwhCGM30R_E`(`f$0`, `f$1`, state, action)
            }
            else -> {
                // Any other id expects a Boolean argument, which is passed after the context,
                // launcher and state.
                val booleanValue = argument as Boolean
                return CameraScreenKt.`$r8$lambda$nZAXoYyAkH4lDXYCwN71natselc`(`f$0`, `f$1`, `f$2`, booleanValue)
            }
        }
    }
}
