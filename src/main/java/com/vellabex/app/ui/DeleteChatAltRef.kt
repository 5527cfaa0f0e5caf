/*
 * Wraps one ChatEngine as a one-string-argument callback that forwards to its deleteChat method.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The arity, name and signature passed here identify deleteChat(String) as the target.
 */
internal class DeleteChatAltRef(
    receiver: ChatEngine,
) : Function1<String, Unit>, FunctionReferenceImpl(
    1,
    receiver,
    ChatEngine::class.java,
    "deleteChat",
    "deleteChat(Ljava/lang/String;)V",
    0,
) {
    override fun invoke(p1: String) {
        (this.receiver as ChatEngine).deleteChat(p1)
    }
}
