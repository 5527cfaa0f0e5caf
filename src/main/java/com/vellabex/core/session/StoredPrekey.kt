/*
 * Serializable prekey record: an id, public and private key strings, and an optional KEM seed
 * defaulting to null.
 */
package com.vellabex.core.session

import kotlinx.serialization.Serializable

@Serializable
data class StoredPrekey(
    val keyId: Int,
    val publicKey: String,
    val privateKey: String,
    val kemSeed: String? = null,
)
