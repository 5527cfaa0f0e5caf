package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import kotlin.jvm.internal.FunctionReferenceImpl

// Zero-arg function reference (Function0) to ChatEngine.unlocked.
internal class UnlockedRef(
    receiver: ChatEngine,
) : Function0<Unit>, FunctionReferenceImpl(
    0,
    receiver,
    ChatEngine::class.java,
    "unlocked",
    "unlocked()V",
    0,
) {
    /**
     * Arity 0 in the constructor matches Function0, so invoke takes no argument.
     */
    override fun invoke() {
        (this.receiver as ChatEngine).unlocked()
    }
}
