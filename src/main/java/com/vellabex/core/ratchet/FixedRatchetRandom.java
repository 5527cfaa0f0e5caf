/*
 * A RatchetRandom that hands out consecutive slices of a given byte array, so ratchet steps can
 * run on known bytes; getRemaining reports how many are left.
 */
package com.vellabex.core.ratchet;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class FixedRatchetRandom implements RatchetRandom {
    private final byte[] bytes;
    private int offset;

    /**
     * The array is stored as given, not copied, so later changes by the caller show through.
     */
    public FixedRatchetRandom(byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        this.bytes = bytes;
    }

    public final int getRemaining() {
        return this.bytes.length - this.offset;
    }

    @Override // com.vellabex.core.ratchet.RatchetRandom
    public byte[] take(int n) {
        int start = this.offset;
        int end = start + n;
        // A request past the end throws before offset moves, so the remaining bytes stay
        // available.
        if (end > this.bytes.length) {
            throw new IllegalStateException("faltan bytes aleatorios (" + n + ")");
        }
        byte[] taken = ArraysKt.copyOfRange(this.bytes, start, end);
        this.offset += n;
        return taken;
    }
}
