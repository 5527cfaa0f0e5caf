/*
 * Wraps a captured Serializable value and a flag as a one-argument function. invoke casts the
 * value to String for ids 0 and 1, or to Ref.ObjectRef for any other id, before calling the
 * matching helper.
 */
package com.vellabex.app.data

import com.vellabex.core.session.PeerSettings
import com.vellabex.core.session.StoredMessage
import java.io.Serializable
import kotlin.jvm.internal.Ref

/** Several lambda bodies share this class; [classId] picks the body to run. */
class ChatEngineLambda13(
    private val value: Serializable,
    private val flag: Boolean,
    private val classId: Byte,
) : (Any?) -> Any? {

    /**
     * Takes the flag first; the text becomes the value and the id is fixed at 0.
     */
    constructor(flag: Boolean, text: String) : this(text, flag, 0)

    override fun invoke(input: Any?): Any? {
        return when (classId.toInt()) {
            0 -> ChatEngine.copyMessageWithFlag(
                flag,
                value as String,
                input as StoredMessage,
            )

            1 -> ChatEngineSetAvatarSymbol1.withAvatarSymbol(
                value as String,
                flag,
                input as PeerSettings,
            )

            else -> ChatEngine.copyMessageFromRef(
                value as Ref.ObjectRef<*>,
                flag,
                input as StoredMessage,
            )
        }
    }
}
