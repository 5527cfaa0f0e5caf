/*
 * Turns one captured string into a one-argument function over chat data. invoke casts the input to
 * the type its chosen helper takes: a stored message, a list, peer settings or a view-once
 * acknowledgement. It then passes the string and the cast input to that helper and returns the
 * helper's result unchanged. The string is fixed per instance, so repeated calls apply the same
 * update to whatever input arrives.
 */
package com.vellabex.app.data

import com.vellabex.core.session.PeerSettings
import com.vellabex.core.session.StoredMessage
import com.vellabex.core.session.ViewOnceAck

/** Several lambda bodies share this class; [classId] picks the body to run. */
class ChatEngineLambda1(
    private val value: String,
    private val classId: Byte,
) : (Any?) -> Any? {
    @Suppress("CyclomaticComplexMethod", "LongMethod")
    override fun invoke(input: Any?): Any? {
        // The byte id is widened to Int. Ids 0 through 14 each pick one helper. Any other value,
        // negative bytes included, falls to the final avatar branch, so an unknown id never fails
        // here but casts its input as PeerSettings.
        return when (classId.toInt()) {
            // Every cast below is to a non-null type, so a null input, or one of the wrong type,
            // throws before the helper runs.
            0 -> ChatEngine.copyMessageWithText(
                value,
                input as StoredMessage,
            )

            1 -> ChatEngineClearAvatar1.withoutAvatar(
                value,
                input as List<*>,
            )

            2 -> ChatEngineEdit1.editedMessage(
                value,
                input as StoredMessage,
            )

            3 -> ChatEngineFetch1.fetchedMessage(
                value,
                input as StoredMessage,
            )

            4 -> ChatEngineMarkRead2.markedRead(
                value,
                input as List<*>,
            )

            5 -> ChatEngineOpenVideoWhileDownloading14.downloadingMessage(
                value,
                input as StoredMessage,
            )

            6 -> ChatEngineReact1.reactedMessage(
                value,
                input as StoredMessage,
            )

            7 -> ChatEngineSetNickname1.withNickname(
                value,
                input as PeerSettings,
            )

            8 -> ChatEngineUploadVideoUploaded2.uploadedMessage(
                value,
                input as StoredMessage,
            )

            9 -> ChatEngine.removeFromList(
                value,
                input as List<*>,
            )

            10 -> ChatEngine.copyMessageWithError(
                value,
                input as StoredMessage,
            )

            11 -> ChatEngine.addToList(
                value,
                input as List<*>,
            )

            12 -> ChatEngine.copySettingsWithName(
                value,
                input as PeerSettings,
            )

            13 -> ChatEngine.replaceInList(
                value,
                input as List<*>,
            )

            14 -> ChatEngine.matchesAck(
                value,
                input as ViewOnceAck,
            )

            else -> ChatEngine.copySettingsWithAvatar(
                value,
                input as PeerSettings,
            )
        }
    }
}
