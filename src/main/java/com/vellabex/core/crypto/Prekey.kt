package com.vellabex.core.crypto

/**
 * Pairs an integer keyId with one key pair; unlike KeyPair, it has no serialization annotation.
 * [kemSeed] is the base64 ML-KEM seed of a signed prekey, when it carries one.
 */
data class Prekey(
    val keyId: Int,
    val pair: KeyPair,
    val kemSeed: String? = null,
)
