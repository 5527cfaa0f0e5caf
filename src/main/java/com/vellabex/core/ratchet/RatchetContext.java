/*
 * Immutable inputs naming the two sides of a ratchet session: the local and peer ids, the local
 * X25519 identity pair and the peer's identity key bytes. The constructor rejects null for any of
 * the four.
 */
package com.vellabex.core.ratchet;

import kotlin.jvm.internal.Intrinsics;

public final class RatchetContext {
    private final String peerId;
    private final Bytes peerIdentity;
    private final String selfId;
    private final X25519Pair selfIdentity;

    public RatchetContext(String selfId, String peerId, X25519Pair selfIdentity, Bytes peerIdentity) {
        Intrinsics.checkNotNullParameter(selfId, "selfId");
        Intrinsics.checkNotNullParameter(peerId, "peerId");
        Intrinsics.checkNotNullParameter(selfIdentity, "selfIdentity");
        Intrinsics.checkNotNullParameter(peerIdentity, "peerIdentity");
        this.selfId = selfId;
        this.peerId = peerId;
        this.selfIdentity = selfIdentity;
        this.peerIdentity = peerIdentity;
    }

    public final String getPeerId() {
        return this.peerId;
    }

    public final Bytes getPeerIdentity() {
        return this.peerIdentity;
    }

    public final String getSelfId() {
        return this.selfId;
    }

    public final X25519Pair getSelfIdentity() {
        return this.selfIdentity;
    }
}
