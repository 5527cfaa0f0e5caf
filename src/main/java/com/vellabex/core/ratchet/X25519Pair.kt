package com.vellabex.core.ratchet

/** An X25519 key pair as raw 32-byte values. */
class X25519Pair private constructor(val privateKey: Bytes, val publicKey: Bytes) {
    companion object {
        /** The pair of a raw 32-byte private key; its public half is derived from it. */
        fun fromPrivate(privateKey: ByteArray): X25519Pair =
            X25519Pair(Bytes.of(privateKey), Bytes.of(RatchetCrypto.publicKey(privateKey)))
    }
}
