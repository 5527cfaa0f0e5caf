/*
 * Wraps one ChatEngine as a one-string-argument callback that forwards to its archive method.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ArchiveRef(
    receiver: ChatEngine,
) : Function1<String, Unit>, FunctionReferenceImpl(
    1,
    receiver,
    ChatEngine::class.java,
    "archive",
    "archive(Ljava/lang/String;)V",
    0,
) {
    /**
     * The receiver is the engine given at construction.
     */
    override fun invoke(p1: String) {
        (this.receiver as ChatEngine).archive(p1)
    }
}
