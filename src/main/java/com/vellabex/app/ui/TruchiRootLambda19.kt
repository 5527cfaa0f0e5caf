/*
 * Zero-argument callback that hands the held context and state to startContextAction for classId
 * 0, to finishContextAction for 1, and to cancelContextAction for every other value.
 */
package com.vellabex.app.ui

import android.content.Context
import androidx.compose.runtime.MutableState

// Callback lambda; classId selects which body runs.
class TruchiRootLambda19(
    val context: Context,
    val state: MutableState<Any?>,
    val classId: Byte,
) : Function0<Unit> {
    override fun invoke(): Unit =
        when (classId.toInt()) {
            0 -> startContextAction(context, state)
            1 -> finishContextAction(context, state)
            else -> cancelContextAction(context, state)
        }
}
