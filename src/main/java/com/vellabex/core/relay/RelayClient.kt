package com.vellabex.core.relay

import com.vellabex.core.api.GosRelease
import com.vellabex.core.crypto.Envelope
import com.vellabex.core.crypto.EnvelopeWire
import com.vellabex.core.truchiJson
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.put

/**
 * Parse a relay frame into a typed [RelayEvent]; null for a frame with nothing to report
 * (`pong`/`acked`, or a `typing` frame missing its ids).
 */
fun parseRelayFrame(text: String): RelayEvent? {
    // Malformed JSON and valid JSON that isn't an object (array, bare value) both end up as the
    // same bad_ws_json error. The parser's SerializationException is an IllegalArgumentException,
    // so it is caught here.
    val root = try {
        truchiJson.decodeFromString(JsonElement.serializer(), text) as? JsonObject
    } catch (e: IllegalArgumentException) {
        null
    } ?: return RelayEvent.Error("bad_ws_json")
    // A missing or non-string type is treated as unparseable, not as an unknown frame.
    val type = root.str("type") ?: return RelayEvent.Error("bad_ws_json")
    return when (type) {
        "hello" -> RelayEvent.Hello(
            deviceId = root.str("deviceId").orEmpty(),
            protocol = root.int("protocol"),
            livePrekeys = root.int("prekeys"),
            latestVersion = root.str("latestVersion"),
            features = (root["features"] as? JsonArray)?.mapNotNull {
                (it as? JsonPrimitive)?.takeUnless { p -> p is JsonNull }?.content
            }.orEmpty(),
            gosRelease = (root["gosRelease"] as? JsonObject)?.let {
                // A malformed gosRelease becomes null instead of rejecting the whole hello frame.
                runCatching { truchiJson.decodeFromJsonElement(GosRelease.serializer(), it) }.getOrNull()
            },
            // Null as a whole when any id isn't a plain number.
            livePrekeyIds = (root["prekeyIds"] as? JsonArray)
                ?.map { (it as? JsonPrimitive)?.takeUnless { p -> p.isString }?.intOrNull }
                ?.takeIf { ids -> ids.all { it != null } }
                ?.filterNotNull(),
            prekeyHighWater = root.int("prekeyHighWater"),
            kemPrekeyId = root.int("kemPrekeyId"),
            kemPrekeyReported = root.containsKey("kemPrekeyId"),
        )
        "message" -> parseMessage(root) ?: RelayEvent.Error("bad_message_payload")
        "receipt" -> RelayEvent.Receipt(root.str("messageId").orEmpty(), root.str("kind").orEmpty(), root.str("clientMsgId"))
        "sent" -> RelayEvent.Sent(
            messageId = root.str("messageId").orEmpty(),
            clientMsgId = root.str("clientMsgId"),
            ephemeral = (root["ephemeral"] as? JsonPrimitive)?.takeUnless { it.isString }?.content == "true",
        )
        "error" -> RelayEvent.Error(root.str("error") ?: "server_error")
        // Transport housekeeping; nothing to report.
        "pong", "acked" -> null
        "conversation_cleared" -> {
            val cid = root.str("conversationId")
            if (cid != null) RelayEvent.ConversationCleared(cid, root.str("occurredAt"))
            else RelayEvent.Error("bad_clear_payload")
        }
        "peer_account_deleted" -> {
            val cid = root.str("conversationId")
            val dev = root.str("deviceId")
            if (cid != null && dev != null) RelayEvent.PeerAccountDeleted(cid, dev, root.str("displayName").orEmpty(), root.str("occurredAt"))
            else RelayEvent.Error("bad_peer_left_payload")
        }
        "typing" -> {
            val cid = root.str("conversationId"); val from = root.str("fromDeviceId")
            // A typing frame without both ids is dropped silently, not reported as an error. `on`
            // is true for the JSON literal true and also for the quoted string "true".
            if (cid == null || from == null) null
            else RelayEvent.Typing(cid, from, (root["on"] as? JsonPrimitive)?.content == "true")
        }
        "call" -> parseCall(root) ?: RelayEvent.Error("bad_call_payload")
        // Identified by the conversationId only.
        "conversation_deleted" -> {
            val cid = root.str("conversationId")
            if (cid != null) RelayEvent.ConversationDeleted(cid)
            else RelayEvent.Error("bad_delete_payload")
        }
        // Unknown frame types are reported as events, never thrown.
        else -> RelayEvent.Other(type, root)
    }
}

/** Parses a `message` frame; null when the envelope or any required id is missing or undecodable. */
private fun parseMessage(root: JsonObject): RelayEvent.Message? {
    // Each `?: return null` below exits parseMessage itself. Arguments are evaluated in order, so
    // the first missing id stops the parse before the envelope is decoded.
    val envEl = root["envelope"] ?: return null
    return RelayEvent.Message(
        IncomingMessage(
            messageId = root.str("messageId") ?: return null,
            conversationId = root.str("conversationId") ?: return null,
            senderId = root.str("senderId") ?: return null,
            envelope = EnvelopeWire.INSTANCE.decode(envEl) ?: return null,
            createdAt = root.str("createdAt"),
        ),
    )
}

/** Parses a `call` frame; null when action, conversationId or callId is missing. */
private fun parseCall(root: JsonObject): RelayEvent.Call? {
    // A missing or undecodable signal leaves the call frame valid with a null signal. It is
    // decoded before the required ids are checked.
    val signal = (root["signal"] as? JsonObject)?.let { runCatching { truchiJson.decodeFromJsonElement(Envelope.serializer(), it) }.getOrNull() }
    return RelayEvent.Call(
        CallFrame(
            action = root.str("action") ?: return null,
            conversationId = root.str("conversationId") ?: return null,
            callId = root.str("callId") ?: return null,
            fromDeviceId = root.str("fromDeviceId").orEmpty(),
            toDeviceId = root.str("toDeviceId"),
            media = root.str("media") ?: "audio",
            signal = signal,
            occurredAt = root.str("occurredAt"),
        ),
    )
}

/** Reads a numeric field as Int; a quoted number counts as absent. */
private fun JsonObject.int(k: String): Int? {
    val p = this[k] as? JsonPrimitive ?: return null
    // {"n": 5} gives 5, while {"n": "5"}, {"n": 5.5} and values outside Int range give null.
    return if (p.isString) null else p.intOrNull
}

/** Reads a string field; a non-string value counts as absent. */
private fun JsonObject.str(k: String): String? = (this[k] as? JsonPrimitive)?.let { if (it.isString) it.content else null }

/**
 * The outgoing message frame: the envelope as encoded by [EnvelopeWire] plus the client-generated
 * [clientMsgId]. `silent` is added only when [silent] is true.
 */
fun sendFrame(to: String, envelope: Envelope, clientMsgId: String, silent: Boolean): JsonObject = buildJsonObject {
    put("type", "send")
    put("conversationId", to)
    put("envelope", EnvelopeWire.INSTANCE.encode(envelope))
    put("clientMsgId", clientMsgId)
    // When false, the key is left out entirely rather than sent as false.
    if (silent) put("silent", true)
}

/**
 * Call-lifecycle frame addressed to [toDeviceId]; the [signal] envelope is serialized as a JSON
 * object alongside the routing fields.
 */
fun callFrame(
    action: String,
    conversationId: String,
    callId: String,
    media: String,
    toDeviceId: String,
    signal: Envelope,
) = buildJsonObject {
    put("type", "call")
    put("action", action)
    put("conversationId", conversationId)
    put("callId", callId)
    put("media", media)
    put("toDeviceId", toDeviceId)
    // This uses the plain Envelope serializer, not EnvelopeWire, matching how parseCall decodes
    // `signal`.
    put("signal", truchiJson.encodeToJsonElement(Envelope.serializer(), signal))
}
