/*
 * Looks up local prekey material by id: X25519 pairs for signed and one-time prekeys, and a raw
 * seed for a KEM prekey.
 */
package com.vellabex.core.ratchet;

public interface RatchetPrekeys {
    byte[] kemPrekeySeed(int i);

    X25519Pair oneTimePrekey(int i);

    X25519Pair signedPrekey(int i);
}
