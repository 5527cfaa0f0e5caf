/*
 * Captures an owner and an argument and, when invoked with no input, passes them to one of five
 * static bodies on ChatEngine or ShareProvider, chosen by classId.
 */
package com.vellabex.app.data

import android.content.Context
import android.net.Uri

import com.vellabex.app.TruchiApp
import com.vellabex.core.relay.CallFrame

class ChatEngineExternalSyntheticLambda37 : Function0<Any?> {
    // Selects which captured lambda body invoke runs
    val classId: Byte
    val argument: Any?
    val owner: Any?

    constructor(context: Context, engine: ChatEngine) {
        // Fixes selector 4, which reaches the last branch; that branch reads argument as Context
        // and owner as ChatEngine and passes them in the reverse of the order the other branches
        // use.
        this.classId = 4
        this.argument = context
        this.owner = engine
    }

    constructor(owner: Any?, argument: Any?, classId: Byte) {
        this.classId = classId
        this.owner = owner
        this.argument = argument
    }

    override fun invoke(): Any? {
        return when (classId.toInt()) {
            0 -> ChatEngine.lambda_lny_0HEpmlBrVjY7XDWfDijU9Qc(owner as ChatEngine, argument as CallFrame)
            // This is the only branch whose owner is a TruchiApp rather than a ChatEngine.
            1 -> ShareProvider.lambda_dtm4ub7oXB_1J8HPbXPZgFv24WM(owner as TruchiApp, argument as ShareProvider.Companion.Entry)
            2 -> ChatEngine.lambda_k72P_Si1Ef6C07441Bk9CXwgXQ8(owner as ChatEngine, argument as ChatEngine.Picked.Large)
            3 -> ChatEngine.lambda_GFYMiJDsUjh8F8kdO6mvpvTxU_w(owner as ChatEngine, argument as Uri)
            else -> ChatEngine.lambda_cpWk1epe41dGp03Ntu2DQHuJq1k(argument as Context, owner as ChatEngine)
        }
    }
}
