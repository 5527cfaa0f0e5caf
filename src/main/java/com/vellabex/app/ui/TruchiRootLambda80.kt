/*
 * Binds a ChatEngine, a String s and a MutableState; invoke passes them in that order to one of
 * four rootLambda_ targets.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.MutableState
import com.vellabex.app.data.ChatEngine

class TruchiRootLambda80(
    private val engine: ChatEngine,
    private val s: String,
    private val state: MutableState<*>,
    private val classId: Byte
) : Function0<Any> {
    /**
     * ClassIds 0 to 2 choose fixed targets; 3 and every other value reach the last branch.
     */
    override fun invoke(): Any =
        when (classId.toInt()) {
            0 -> rootLambda_qgsHShnpBubxfesWymuBH5evDjg(engine, s, state)
            1 -> rootLambda_IXC7r2m69zKKpkYgCl50Mt8Tr6o(engine, s, state)
            2 -> rootLambda_M4OvhvIEB92ZCCc0yKye5gX3VsA(engine, s, state)
            else -> rootLambda_IB9l0ejPXcC07SxmQ6qCmyOQp1o(engine, s, state)
        }
}
