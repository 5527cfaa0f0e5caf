/*
 * Binds a ChatEngine and a ContactCard; invoke passes both to the first rootLambda_ target for
 * classId 0, otherwise to the second.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.core.protocol.ContactCard

class TruchiRootLambda66(
    private val engine: ChatEngine,
    private val card: ContactCard,
    private val classId: Byte
) : Function0<Any> {
    override fun invoke(): Any =
        when (classId.toInt()) {
            0 -> rootLambda_qZ8ScXtwfyV24GOFO6WfhO_xEAQ(engine, card)
            else -> rootLambda_LR5e_k8u3cbrjnViWp3wqiRV518(engine, card)
        }
}
