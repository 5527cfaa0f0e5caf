/*
 * Wraps one captured string as a one-argument function. invoke casts its argument to the type that
 * the body chosen by classId expects, then forwards the string and the argument to a static body
 * on ChatEngine or on one of its nested classes, and returns that body's result. classId is fixed
 * at construction and never checked, so any value outside 0 to 15, negative bytes included,
 * reaches the PeerSettings body in the else branch.
 */
package com.vellabex.app.data

import com.vellabex.core.session.PeerSettings
import com.vellabex.core.session.StoredMessage
import com.vellabex.core.session.ViewOnceAck

/** Runs one of several lambda bodies, chosen by [classId]. */
class ChatEngineExternalSyntheticLambda1(
    val text: String?,
    val classId: Byte,
) : Function1<Any?, Any?> {
    /**
     * The casts happen only here, so a mismatched argument fails with ClassCastException when the
     * function is called, not when it is built. Null passes through, because every target type is
     * nullable.
     */
    override fun invoke(it: Any?): Any? =
        when (classId.toInt()) {
            0 -> ChatEngine.`$r8$lambda$cm83MsYuJGz9gK1F1UiBn5_TMzs`(text, it as StoredMessage?)
            1 -> `ChatEngine$clearAvatar$1`.`$r8$lambda$quYtdn6YP1KQTlkzboieqzFrQB0`(text, it as List<*>?)
            2 -> `ChatEngine$edit$1`.`$r8$lambda$ZIy_D4eXpHei5sTy3XQCabe9PC0`(text, it as StoredMessage?)
            3 -> `ChatEngine$fetch$1`.`$r8$lambda$Ma53No_Q4mdbzOHcA_9WArBgxpc`(text, it as StoredMessage?)
            4 -> `ChatEngine$markRead$3`.`$r8$lambda$_94_sSfFAEVczXTG9R5NCUI88LU`(text, it as List<*>?)
            5 -> `ChatEngine$openVideoWhileDownloading$1$4`.`$r8$lambda$VlT7LMgTe32tf7i_9yB0_y7R3S0`(text, it as StoredMessage?)
            6 -> `ChatEngine$react$1`.`$r8$lambda$xqwdgcqXyOVK9fLlZd2uPFGM44E`(text, it as StoredMessage?)
            7 -> `ChatEngine$setNickname$1`.`$r8$lambda$eGxLTVxi5MEqZEZWJbVSy2J4kFE`(text, it as PeerSettings?)
            8 -> `ChatEngine$uploadVideo$uploaded$2`.`$r8$lambda$txpkvBPTL_sPXv6aQYfry6qPxMw`(text, it as StoredMessage?)
            9 -> ChatEngine.`$r8$lambda$RDlv1tNCUXbsJlrutLGYhcIsCRA`(text, it as List<*>?)
            10 -> ChatEngine.`$r8$lambda$g5gj5Mh8_5sl3YBAfZV91JD1l9g`(text, it as StoredMessage?)
            11 -> ChatEngine.`$r8$lambda$gSL8QmeN_zgP59hkEeX1oe_bNTw`(text, it as List<*>?)
            12 -> ChatEngine.`$r8$lambda$CVEe2gscZD7Ub5N5aC_Cf3dAayY`(text, it as PeerSettings?)
            13 -> ChatEngine.`$r8$lambda$pjiXzsaFsMDs_K9beJrUVXmOmzw`(text, it as StoredMessage?)
            14 -> ChatEngine.`$r8$lambda$B3Y_Lzyu6H6oQDiV5dKISCh0gIA`(text, it as List<*>?)
            15 -> ChatEngine.`$r8$lambda$JDEsFwoUhk_naQDe1H_g_Z7DHU0`(text, it as ViewOnceAck?)
            else -> ChatEngine.`$r8$lambda$eEDvGMbhEqLqWBrZeLxlai8d5Uk`(text, it as PeerSettings?)
        }
}
