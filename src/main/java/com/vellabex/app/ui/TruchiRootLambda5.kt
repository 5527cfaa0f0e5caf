/*
 * No-argument function over a ChatEngine and a MutableState: invoke passes both to the rootLambda_
 * target picked by classId, where values other than 0 and 1 reach the last.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.MutableState
import com.vellabex.app.data.ChatEngine

class TruchiRootLambda5(
    private val engine: ChatEngine,
    private val state: MutableState<*>,
    private val classId: Byte
) : Function0<Any> {
    override fun invoke(): Any =
        when (classId.toInt()) {
            0 -> rootLambda_U8ipQ347Phskhop_QGoIbV7KAVE(engine, state)
            1 -> rootLambda_UvRh0yGkHnjdytKIHU_vd_VhGsg(engine, state)
            else -> rootLambda_pNJHeAMfn_2e06mfDSmA6Lf5cuo(engine, state)
        }
}
