package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound function references (engine::member) to ChatEngine methods, handed out as
// callbacks from ActiveApp.
internal class UnarchiveRef(
    receiver: ChatEngine,
) : Function1<String, Unit>, FunctionReferenceImpl(
    1,
    receiver,
    ChatEngine::class.java,
    "unarchive",
    "unarchive(Ljava/lang/String;)V",
    0,
) {
    /**
     * The cast cannot fail, since the constructor only accepts a ChatEngine as the bound receiver.
     */
    override fun invoke(p1: String) {
        (this.receiver as ChatEngine).unarchive(p1)
    }
}
