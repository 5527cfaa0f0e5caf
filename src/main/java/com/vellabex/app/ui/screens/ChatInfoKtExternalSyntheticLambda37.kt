/*
 * Captures a Context, an activity result launcher and a MutableState, and passes them to one of
 * two handlers together with the single invocation argument. For id 0 that argument is a function
 * handed to ChatInfoKt. For any other id it is a Boolean handed to CameraScreenKt.
 */
package com.vellabex.app.ui.screens

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

// Shared lambda class; `$r8$classId` selects which lambda body runs.
class ChatInfoKtExternalSyntheticLambda37(
    context: Context,
    launcher: ManagedActivityResultLauncher<*, *>,
    state: MutableState<*>,
    classId: Byte,
) : Function1<Any?, Any?> {
    @JvmField
    val `$r8$classId`: Byte = classId

    @JvmField
    val `f$0`: Context = context

    @JvmField
    val `f$1`: ManagedActivityResultLauncher<*, *> = launcher

    @JvmField
    val `f$2`: MutableState<*> = state

    override fun invoke(argument: Any?): Any? {
        return when (`$r8$classId`.toInt()) {
            // The argument's meaning depends on the id: a Function0 for id 0 and a Boolean
            // otherwise. Passing the wrong kind throws ClassCastException. The three captured
            // values are passed in the same order in both branches.
            0 -> {
                val state = `f$2`
                val function = argument as Function0<*>
                ChatInfoKt.`$r8$lambda$DZtqoGsutWAjI3KYMwhCGM30R_E`(`f$0`, `f$1`, state, function)
            }
            else -> {
                val booleanValue = argument as Boolean
                CameraScreenKt.`$r8$lambda$nZAXoYyAkH4lDXYCwN71natselc`(`f$0`, `f$1`, `f$2`, booleanValue)
            }
        }
    }
}
