/*
 * Immutable holder for a peer's public prekeys: a signed prekey, a KEM prekey, and a one-time
 * prekey that may be null.
 */
package com.vellabex.core.ratchet;

import kotlin.jvm.internal.Intrinsics;

public final class PeerBundle {
    private final PublicPrekey kemPrekey;
    private final PublicPrekey oneTimePrekey;
    private final PublicPrekey signedPrekey;

    /**
     * The argument order differs from the field order. oneTimePrekey alone is not null-checked, so
     * callers pass null when the peer offers none.
     */
    public PeerBundle(PublicPrekey signedPrekey, PublicPrekey oneTimePrekey, PublicPrekey kemPrekey) {
        Intrinsics.checkNotNullParameter(signedPrekey, "signedPrekey");
        Intrinsics.checkNotNullParameter(kemPrekey, "kemPrekey");
        this.signedPrekey = signedPrekey;
        this.oneTimePrekey = oneTimePrekey;
        this.kemPrekey = kemPrekey;
    }

    public final PublicPrekey getKemPrekey() {
        return this.kemPrekey;
    }

    public final PublicPrekey getOneTimePrekey() {
        return this.oneTimePrekey;
    }

    public final PublicPrekey getSignedPrekey() {
        return this.signedPrekey;
    }
}
