/*
 * Pairs a prekey id with its public key bytes; the id is not validated, while publicKey must be
 * non-null.
 */
package com.vellabex.core.ratchet;

import kotlin.jvm.internal.Intrinsics;

public final class PublicPrekey {
    private final int id;
    private final Bytes publicKey;

    public PublicPrekey(int id, Bytes publicKey) {
        Intrinsics.checkNotNullParameter(publicKey, "publicKey");
        this.id = id;
        this.publicKey = publicKey;
    }

    public final int getId() {
        return this.id;
    }

    public final Bytes getPublicKey() {
        return this.publicKey;
    }
}
