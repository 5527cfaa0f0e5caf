package com.vellabex.core.crypto

/**
 * Pairs an integer keyId with one key pair; unlike KeyPair, it has no serialization annotation.
 */
data class Prekey(
    val keyId: Int,
    val pair: KeyPair,
)
