/*
 * Converts Envelope values to and from JSON trees. Version 3 payloads go through RatchetEnvelope,
 * and everything else goes through the generated Envelope serializer with the shared Json from
 * WireKt. Serializer plugs this into kotlinx.serialization, so fields annotated with it use encode
 * and decode, and it works only with JSON encoders and decoders. decode reads the numeric "v"
 * field first. A version 3 object that RatchetEnvelope rejects still comes back as a skeleton
 * Envelope built by malformed, while other input the generated serializer rejects yields null.
 * encode prefers the ratchet's own JSON whenever the envelope carries a ratchet.
 */
package com.vellabex.core.crypto;

import com.vellabex.core.WireKt;
import com.vellabex.core.ratchet.RatchetEnvelope;
import com.vellabex.core.ratchet.RatchetException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonDecoder;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonEncoder;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public final class EnvelopeWire {
    public static final EnvelopeWire INSTANCE = new EnvelopeWire();

    private EnvelopeWire() {
    }

    public static final class Serializer implements KSerializer<Envelope> {
        public static final Serializer INSTANCE = new Serializer();
        /**
         * Reuses the generated descriptor so the framework sees the plain Envelope shape, even
         * though encoding is done by hand through JsonElement trees.
         */
        private static final SerialDescriptor descriptor = Envelope.Companion.serializer().getDescriptor();

        // No constructor of its own: Kotlin sees Java's default one as primary, which the
        // serialization plugin calls for @Serializable(with = ...) fields.

        @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, Envelope value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            // Non-JSON formats are refused because encode and decode work only on JsonElement
            // trees.
            JsonEncoder jsonEncoder = encoder instanceof JsonEncoder ? (JsonEncoder) encoder : null;
            if (jsonEncoder == null) {
                throw new SerializationException("solo JSON");
            }
            jsonEncoder.encodeJsonElement(EnvelopeWire.INSTANCE.encode(value));
        }

        @Override // kotlinx.serialization.DeserializationStrategy
        public Envelope deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            JsonDecoder jsonDecoder = decoder instanceof JsonDecoder ? (JsonDecoder) decoder : null;
            if (jsonDecoder == null) {
                throw new SerializationException("solo JSON");
            }
            // decode gives null for input the generated serializer rejects, and that null is
            // turned into a SerializationException below so framework callers never receive null.
            Envelope decoded = EnvelopeWire.INSTANCE.decode(jsonDecoder.decodeJsonElement());
            if (decoded != null) {
                return decoded;
            }
            throw new SerializationException("sobre ilegible");
        }
    }

    /**
     * Returns the integer in root's "v" field, or null when root is not an object, "v" is missing,
     * not a primitive, a quoted string, or not a base-10 int. Example: {"v":3} gives 3, {"v":"3"}
     * gives null, and {"v":3.0} gives null because toIntOrNull rejects "3.0".
     */
    private final Integer versionOf(JsonElement root) {
        JsonPrimitive jsonPrimitive;
        JsonObject jsonObject;
        if (root instanceof JsonObject) {
            jsonObject = (JsonObject) root;
        } else {
            jsonObject = null;
        }
        JsonElement jsonElement = jsonObject != null ? jsonObject.get("v") : null;
        if (jsonElement instanceof JsonPrimitive) {
            jsonPrimitive = (JsonPrimitive) jsonElement;
        } else {
            jsonPrimitive = null;
        }
        if (jsonPrimitive == null || jsonPrimitive.isString()) {
            return null;
        }
        String content = jsonPrimitive.getContent();
        Intrinsics.checkNotNullParameter(content, "<this>");
        return StringsKt.toIntOrNull(content, 10);
    }

    /**
     * Builds a version 3 Envelope that keeps only the routing fields readable from root. A ratchet
     * payload that fails to parse still names its sender, recipient, kind and conversation. A
     * missing sender or recipient becomes "".
     */
    private final Envelope malformed(JsonObject root) {
        String senderId = Text(root, "senderId");
        String recipientId = Text(root, "recipientId");
        // The fields left out take their defaults, all null.
        return new Envelope(3, senderId == null ? "" : senderId, recipientId != null ? recipientId : "", "", "", "", "", null,
                Text(root, "kind"), null, null, Text(root, "conversationId"), null, null, null);
    }

    /**
     * Returns the content only when the value under key is a JSON string; numbers, booleans, JSON
     * null, objects and arrays all give null.
     */
    private static final String Text(JsonObject object, String key) {
        JsonPrimitive jsonPrimitive;
        JsonElement jsonElement = object.get(key);
        if (jsonElement instanceof JsonPrimitive) {
            jsonPrimitive = (JsonPrimitive) jsonElement;
        } else {
            jsonPrimitive = null;
        }
        if (jsonPrimitive != null) {
            if (!jsonPrimitive.isString()) {
                jsonPrimitive = null;
            }
            if (jsonPrimitive != null) {
                return jsonPrimitive.getContent();
            }
        }
        return null;
    }

    public final Envelope decode(JsonElement root) {
        Intrinsics.checkNotNullParameter(root, "root");
        Integer version = versionOf(root);
        // Only version 3 goes to RatchetEnvelope; any other version, or none at all, falls through
        // to the generated serializer.
        if (version != null && version.intValue() == 3) {
            try {
                return Envelope.Companion.carrying(RatchetEnvelope.Companion.fromJson(root));
            } catch (RatchetException unused) {
                // The cast holds because versionOf returned non-null, which it does only when root
                // is a JsonObject.
                return malformed((JsonObject) root);
            }
        }
        try {
            // SerializationException is a subclass of IllegalArgumentException, so schema
            // mismatches are also caught here and become null.
            return WireKt.getTruchiJson().decodeFromJsonElement(Envelope.Companion.serializer(), root);
        } catch (IllegalArgumentException unused2) {
            return null;
        }
    }

    public final JsonElement encode(Envelope envelope) {
        Intrinsics.checkNotNullParameter(envelope, "envelope");
        RatchetEnvelope ratchet = envelope.getRatchet();
        // When there is no ratchet, or toJsonElement gives null, the generated serializer writes
        // the envelope instead.
        JsonElement jsonElement = ratchet != null ? ratchet.toJsonElement() : null;
        if (jsonElement == null) {
            return WireKt.getTruchiJson().encodeToJsonElement(Envelope.Companion.serializer(), envelope);
        }
        return jsonElement;
    }
}
