/*
 * Zero-argument callback that passes the held function and state to confirmStateSelection when
 * classId is 0, and to cancelStateSelection for any other value.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.MutableState

// Callback lambda; classId selects which body runs.
class TruchiRootLambda172(
    val function: Function1<Any?, Unit>,
    val state: MutableState<Any?>,
    val classId: Byte,
) : Function0<Unit> {
    override fun invoke(): Unit =
        when (classId.toInt()) {
            0 -> confirmStateSelection(function, state)
            else -> cancelStateSelection(function, state)
        }
}
