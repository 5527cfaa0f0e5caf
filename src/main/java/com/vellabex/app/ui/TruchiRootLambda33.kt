/*
 * Zero-argument callback that hands its two states, the second holding a Boolean, to
 * confirmDialogState for classId 0 and to dismissDialogState for any other value.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.MutableState

// Callback lambda; classId selects which body runs.
class TruchiRootLambda33(
    val state: MutableState<Any?>,
    val state1: MutableState<Boolean>,
    val classId: Byte,
) : Function0<Unit> {
    override fun invoke(): Unit =
        when (classId.toInt()) {
            0 -> confirmDialogState(state, state1)
            else -> dismissDialogState(state, state1)
        }
}
