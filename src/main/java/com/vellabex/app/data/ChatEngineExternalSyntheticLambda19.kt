/*
 * The two constructors differ only in parameter order, and that order alone picks the body. (text,
 * flag) gives classId 1 and the PeerSettings body; (flag, text) gives classId 0 and the
 * StoredMessage body.
 */
package com.vellabex.app.data

import com.vellabex.core.session.PeerSettings
import com.vellabex.core.session.StoredMessage

/** Runs one of two lambda bodies, chosen by [classId]. */
class ChatEngineExternalSyntheticLambda19 : Function1<Any?, Any?> {
    val classId: Byte
    val text: String?
    val flag: Boolean

    constructor(text: String?, flag: Boolean) {
        this.classId = 1
        this.text = text
        this.flag = flag
    }

    override fun invoke(it: Any?): Any? =
        when (classId.toInt()) {
            // Body 0 takes the flag before the text, and body 1 takes them the other way round.
            0 -> ChatEngine.`$r8$lambda$rE0bLdBr7j1ydTybeHv4u3aGxok`(flag, text, it as StoredMessage?)
            else -> `ChatEngine$setAvatarSymbol$1`.`$r8$lambda$VuGYoiBLnrmpxlHjKEn4hnbeHj8`(text, flag, it as PeerSettings?)
        }

    constructor(flag: Boolean, text: String?) {
        this.classId = 0
        this.flag = flag
        this.text = text
    }
}
