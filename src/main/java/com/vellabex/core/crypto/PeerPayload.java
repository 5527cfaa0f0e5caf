/*
 * Reads optional header fields from a peer payload held as raw bytes. header parses the bytes into
 * a JSON object only when they start with '{', decode as strict UTF-8 and parse with the shared
 * Json. declaredSigningKey and declaredVersion each call it and return the "sk" string or the "pv"
 * integer. Either gives null for any payload or field that does not fit.
 */
package com.vellabex.core.crypto;

import com.vellabex.core.WireKt;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public final class PeerPayload {
    public static final PeerPayload INSTANCE = new PeerPayload();
    public static final int VERSION = 3;

    private PeerPayload() {
    }

    /**
     * Each public method reparses the whole payload. This returns null for empty data, a first
     * byte other than '{', invalid UTF-8, unparsable JSON, or a top level that is not an object,
     * such as an array.
     */
    private final JsonObject header(byte[] data) {
        JsonElement parsed;
        // Only payloads starting with '{' carry a JSON header.
        if (data.length == 0 || data[0] != 123) {
            return null;
        }
        String text = BoxCryptoKt.strictUtf8(data);
        if (text == null) {
            return null;
        }
        try {
            parsed = WireKt.getTruchiJson().parseToJsonElement(text);
        } catch (IllegalArgumentException unused) {
            return null;
        }
        if (parsed instanceof JsonObject) {
            return (JsonObject) parsed;
        }
        return null;
    }

    public final String declaredSigningKey(byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        JsonPrimitive primitive;
        JsonObject header = header(data);
        JsonElement jsonElement = header != null ? header.get("sk") : null;
        if (jsonElement instanceof JsonPrimitive) {
            primitive = (JsonPrimitive) jsonElement;
        } else {
            primitive = null;
        }
        // Only a JSON string is accepted, so a numeric "sk" gives null.
        if (primitive == null || !primitive.isString()) {
            return null;
        }
        return primitive.getContent();
    }

    public final Integer declaredVersion(byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        JsonPrimitive primitive;
        JsonObject header = header(data);
        JsonElement jsonElement = header != null ? header.get("pv") : null;
        if (jsonElement instanceof JsonPrimitive) {
            primitive = (JsonPrimitive) jsonElement;
        } else {
            primitive = null;
        }
        // Quoted numbers are rejected, and getIntOrNull gives null for fractions or values outside
        // int range. For example, {"pv":3} gives 3, but {"pv":"3"} gives null.
        if (primitive == null || primitive.isString()) {
            return null;
        }
        return JsonElementKt.getIntOrNull(primitive);
    }
}
