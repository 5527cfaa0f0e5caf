/*
 * Zero-argument callback that passes the held two-argument function and string to sendTextAction
 * when classId is 0, otherwise to editTextAction.
 */
package com.vellabex.app.ui

// Callback lambda; classId selects which body runs.
class TruchiRootLambda196(
    val function: Function2<Any?, Any?, Unit>,
    val s: String,
    val classId: Byte,
) : Function0<Unit> {
    override fun invoke(): Unit =
        when (classId.toInt()) {
            0 -> sendTextAction(function, s)
            else -> editTextAction(function, s)
        }
}
