/*
 * Helpers that encode and decode standard Base64 and decode UTF-8 text strictly; the decoders
 * return null on bad input instead of throwing.
 */
package com.vellabex.core.crypto;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.Base64;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class BoxCryptoKt {
    /**
     * Uses the standard alphabet with padding and no line breaks, so every three input bytes
     * become four characters.
     */
    public static final String b64(byte[] b) {
        Intrinsics.checkNotNullParameter(b, "<this>");
        String encoded = Base64.getEncoder().encodeToString(b);
        Intrinsics.checkNotNullExpressionValue(encoded, "getEncoder().encodeToString(this)");
        return encoded;
    }

    /**
     * Encodes only the first len bytes and returns the ASCII characters as bytes; len 4 yields 8
     * bytes, the last two being padding.
     */
    public static final byte[] b64Ascii(byte[] bytes, int len) {
        byte[] result;
        Intrinsics.checkNotNullParameter(bytes, "<this>");
        ByteBuffer buffer = Base64.getEncoder().encode(ByteBuffer.wrap(bytes, 0, len));
        // Reuse the backing array when it holds exactly the encoded bytes
        if (buffer.hasArray() && buffer.arrayOffset() == 0 && buffer.array().length == buffer.remaining()) {
            result = buffer.array();
            Intrinsics.checkNotNullExpressionValue(result, "buffer.array()");
            return result;
        }
        // Otherwise copies the remaining encoded bytes into an array of exactly that size.
        byte[] out = new byte[buffer.remaining()];
        buffer.get(out);
        return out;
    }

    /**
     * The basic decoder rejects line breaks and URL-safe characters, so such input yields null.
     */
    public static final byte[] decodeOrNull(String s) {
        Intrinsics.checkNotNullParameter(s, "<this>");
        try {
            return Base64.getDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static final String strictUtf8(byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "<this>");
        try {
            // REPORT makes an invalid byte sequence fail instead of being replaced, so callers get
            // null rather than text with replacement characters.
            CharsetDecoder charsetDecoder = Charsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT);
            return charsetDecoder.decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            return null;
        }
    }

    /**
     * Byte-array form of the string overload, with the same null-on-error rule.
     */
    public static final byte[] decodeOrNull(byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "<this>");
        try {
            return Base64.getDecoder().decode(bytes);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
