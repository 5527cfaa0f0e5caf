package com.vellabex.app.data

import com.vellabex.core.session.StoredConversation

/** Two lambda bodies share this class; [classId] picks the body to run. */
class ChatEngineLambda21(
    private val conversation: StoredConversation,
    private val classId: Byte,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        val list = input as List<*>
        // The input must be a List. classId 0 calls addConversation, and any other id calls
        // withInvite.
        return if (classId.toInt() == 0) {
            ChatEngine.addConversation(conversation, list)
        } else {
            ChatEngineAcceptInvite1.withInvite(conversation, list)
        }
    }
}
