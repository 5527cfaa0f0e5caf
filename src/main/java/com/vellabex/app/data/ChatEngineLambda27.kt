package com.vellabex.app.data

import com.vellabex.core.session.StoredMessage

/** Two lambda bodies share this class; [classId] picks the body to run. */
class ChatEngineLambda27(
    private val value: String,
    private val message: StoredMessage,
    private val classId: Byte,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        val current = input as StoredMessage
        // Both bodies receive value, then the captured message, then the current input. Any id
        // other than 0 calls retriedMessage.
        return if (classId.toInt() == 0) {
            ChatEngine.mergeMessages(value, message, current)
        } else {
            ChatEngineRetrySend11.retriedMessage(value, message, current)
        }
    }
}
