/*
 * Captures one StoredConversation and forwards it with a List argument. classId 0 sends it to a
 * ChatEngine body, and any other value sends it to a body on ChatEngine$acceptInvite$1.
 */
package com.vellabex.app.data

import com.vellabex.core.session.StoredConversation

/** Runs one of two lambda bodies, chosen by [classId]. */
class ChatEngineExternalSyntheticLambda27(
    val conversation: StoredConversation?,
    val classId: Byte,
) : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? =
        when (classId.toInt()) {
            0 -> ChatEngine.`$r8$lambda$DwSYcgr5Ym0rgmYNlPX24R0tQSY`(conversation, it as List<*>?)
            else -> `ChatEngine$acceptInvite$1`.`$r8$lambda$TLTGLDOum3NfZ4mAO6xtLCiqs5I`(conversation, it as List<*>?)
        }
}
