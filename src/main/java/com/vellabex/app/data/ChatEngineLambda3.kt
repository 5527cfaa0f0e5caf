/*
 * Holds no captured state, only a body id, so each call's result depends on its input alone.
 * invoke casts the input to the type its helper takes: String, PeerSettings, StoredMessage,
 * StoredConversation, nullable Int or nullable Throwable. It then returns the helper's result as
 * is.
 */
package com.vellabex.app.data

import com.vellabex.core.session.PeerSettings
import com.vellabex.core.session.StoredConversation
import com.vellabex.core.session.StoredMessage

/** Several lambda bodies share this class; [classId] picks the body to run. */
class ChatEngineLambda3(
    private val classId: Byte,
) : (Any?) -> Any? {
    @Suppress("CyclomaticComplexMethod", "LongMethod")
    override fun invoke(input: Any?): Any? {
        // Ids 0 to 20 each select one helper. Every other byte value, negatives included, falls to
        // the voice-disguise failure handler, one of only two branches that accept null.
        return when (classId.toInt()) {
            // Ids 0 and 10 both take a String but reach different helpers, so swapping them
            // changes behaviour without any cast failure.
            0 -> ChatEngine.normalize(input as String)

            1 -> ChatEngineAcceptNewKey1.withAcceptedKey(
                input as PeerSettings,
            )

            2 -> ChatEngineBlock1.blocked(
                input as PeerSettings,
            )

            3 -> ChatEngineCancelUpload1.cancelledUpload(
                input as StoredMessage,
            )

            4 -> ChatEngineClearAvatar1.clearedAvatar(
                input as PeerSettings,
            )

            5 -> ChatEngineDeliverAttachment2.deliveredAttachment(
                input as StoredMessage,
            )

            6 -> ChatEngineDropThreadsWhenIdle1.isIdleThread(
                input as StoredMessage,
            )

            7 -> ChatEngineRetrySend11.resetForRetry(
                input as StoredMessage,
            )

            8 -> ChatEngineRetryUpload1.retryingUpload(
                input as StoredMessage,
            )

            9 -> ChatEngineScheduleExpiry1.expiringMessage(
                input as StoredMessage,
            )

            10 -> ChatEngineShareSelected1.shareTarget(
                input as String,
            )

            11 -> ChatEngineUnblock1.unblocked(
                input as PeerSettings,
            )

            12 -> ChatEngine.conversationKey(
                input as StoredConversation,
            )

            13 -> ChatEngine.resetSettings(
                input as PeerSettings,
            )

            14 -> ChatEngine.markSent(
                input as StoredMessage,
            )

            15 -> ChatEngine.markFailed(
                input as StoredMessage,
            )

            16 -> ChatEngine.clearSettings(
                input as PeerSettings,
            )

            17 -> ChatEngine.copySettings(
                input as PeerSettings,
            )

            // The cast to Int? lets a null count reach countLabel; the non-null casts in the other
            // branches throw on null.
            18 -> ChatEngine.countLabel(
                input as Int?,
            )

            19 -> ChatEngine.markDelivered(
                input as StoredMessage,
            )

            20 -> ChatEngine.markExpired(
                input as StoredMessage,
            )

            else -> VoiceDisguiser.onDisguiseFailure(
                input as Throwable?,
            )
        }
    }
}
