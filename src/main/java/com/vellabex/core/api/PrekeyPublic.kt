package com.vellabex.core.api

import kotlinx.serialization.Serializable

/**
 * A public prekey as the server stores and hands it out: its id, the Base64 public key and the
 * Base64 signature made with the device's signing key.
 */
@Serializable
data class PrekeyPublic(
    val keyId: Int,
    val publicKey: String,
    val signature: String,
)
