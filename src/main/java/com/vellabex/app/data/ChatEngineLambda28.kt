/*
 * Captures two strings and passes both, in the same order, with the cast input to one of three
 * helpers. Id 0 goes to a view-once acknowledgement matcher, and id 1 and every other id go to two
 * peer-settings helpers.
 */
package com.vellabex.app.data

import com.vellabex.core.session.PeerSettings
import com.vellabex.core.session.ViewOnceAck

/** Several lambda bodies share this class; [classId] picks the body to run. */
class ChatEngineLambda28(
    private val first: String,
    private val second: String,
    private val classId: Byte,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        return when (classId.toInt()) {
            // A null input, or one that is not a ViewOnceAck, fails this cast.
            0 -> ChatEngine.matchesAckFor(
                first,
                second,
                input as ViewOnceAck,
            )

            1 -> ChatEngineSetCallSound1.withCallSound(
                first,
                second,
                input as PeerSettings,
            )

            else -> ChatEngineSetMessageSound1.withMessageSound(
                first,
                second,
                input as PeerSettings,
            )
        }
    }
}
