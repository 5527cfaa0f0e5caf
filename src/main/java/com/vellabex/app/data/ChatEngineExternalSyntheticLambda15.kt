/*
 * Captures three values whose types depend on classId. Bodies 0 and 1 read them as String, String
 * and List with a StoredMessage argument, while the else body reads them as String, ByteArray and
 * PendingVoice with a String argument.
 */
package com.vellabex.app.data

import com.vellabex.core.session.StoredMessage

import java.io.Serializable

/** Runs one of several lambda bodies, chosen by [classId]. */
class ChatEngineExternalSyntheticLambda15(
    val text: String?,
    val serializable: Serializable?,
    val extra: Any?,
    val classId: Byte,
) : Function1<Any?, Any?> {
    /**
     * A mismatch between classId and the stored types shows up only here, as a ClassCastException.
     */
    override fun invoke(it: Any?): Any? =
        when (classId.toInt()) {
            0 -> ChatEngine.`$r8$lambda$5nV5rO3MZT3kQuuuUQNBllS6V64`(text, serializable as String?, extra as List<*>?, it as StoredMessage?)
            1 -> `ChatEngine$retrySend$1$1`.`$r8$lambda$x5NiTx2lg1HP4qFRUaSV38VIpd4`(text, serializable as String?, extra as List<*>?, it as StoredMessage?)
            else -> `ChatEngine$sendVoiceBytes$1`.`$r8$lambda$uUsoc0hNH4vGFk8dH7vzAn3UbAw`(text, serializable as ByteArray?, extra as PendingVoice?, it as String?)
        }
}
