package com.vellabex.core.relay

import com.vellabex.core.api.GosRelease
import kotlinx.serialization.json.JsonObject

/**
 * Sealed, so a `when` over events can be exhaustive, and every such `when` must handle each new
 * subtype.
 */
sealed interface RelayEvent {
    /**
     * A null kemPrekeyId alone cannot tell a missing field from one reported as null;
     * kemPrekeyReported carries that difference. Defaults let callers omit the trailing fields.
     */
    data class Hello(
        val deviceId: String,
        val protocol: Int?,
        val livePrekeys: Int?,
        /** The newest client version the relay advertises. */
        val latestVersion: String?,
        /** The feature list the relay advertises. */
        val features: List<String>,
        /** Release information reported by the relay in `hello`; null when absent. */
        val gosRelease: GosRelease? = null,
        /** The relay's snapshot of this device's live prekey ids; null when unknown. */
        val livePrekeyIds: List<Int>? = null,
        /** The relay's prekey high-water mark. */
        val prekeyHighWater: Int? = null,
        /** The relay's live KEM prekey id; null when not reported. */
        val kemPrekeyId: Int? = null,
        /** True when the relay explicitly reported the KEM prekey id. */
        val kemPrekeyReported: Boolean = false,
    ) : RelayEvent

    /**
     * clientMsgId is nullable, so a Sent event cannot always be matched to a local message by that
     * id.
     */
    data class Sent(
        val messageId: String,
        val clientMsgId: String?,
        /** Whether the relay reported the sent message as ephemeral. */
        val ephemeral: Boolean = false,
    ) : RelayEvent

    data class Message(val message: IncomingMessage) : RelayEvent

    data class Receipt(
        val messageId: String,
        val kind: String,
        val clientMsgId: String?,
    ) : RelayEvent

    data class Typing(
        val conversationId: String,
        val fromDeviceId: String,
        val on: Boolean,
    ) : RelayEvent

    data class Call(
        val frame: CallFrame,
    ) : RelayEvent

    data class Error(val error: String) : RelayEvent

    /**
     * Closed carries a numeric close code with its reason, while Disconnected carries only a
     * reason.
     */
    data class Closed(
        val code: Int,
        val reason: String,
    ) : RelayEvent

    /** The relay connection dropped with a reason. */
    data class Disconnected(val reason: String) : RelayEvent

    /** A frame not modelled above. */
    data class Other(
        val type: String,
        val frame: JsonObject,
    ) : RelayEvent

    /** A peer in the conversation deleted their account. */
    data class PeerAccountDeleted(
        val conversationId: String,
        val deviceId: String,
        val displayName: String,
        val occurredAt: String?,
    ) : RelayEvent

    /** The conversation was cleared. */
    data class ConversationCleared(
        val conversationId: String,
        val occurredAt: String?,
    ) : RelayEvent

    /** The conversation was deleted. */
    data class ConversationDeleted(
        val conversationId: String,
    ) : RelayEvent
}
