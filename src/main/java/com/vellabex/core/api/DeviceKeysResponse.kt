package com.vellabex.core.api

import kotlinx.serialization.Serializable

/** Public keys of a device. */
@Serializable
data class DeviceKeysResponse(
    val deviceId: String,
    val displayName: String,
    val identityPublicKey: String,
    val signingPublicKey: String? = null,
    val prekey: PrekeyPublic? = null,
    val prekeys: List<PrekeyPublic>? = null,
    val signedPrekey: PrekeyPublic? = null,
    val kemPrekey: PrekeyPublic? = null,
) {
    /** The prekey list if present, otherwise the single prekey (empty when there is none). */
    val claimedPrekeys: List<PrekeyPublic>
        get() = prekeys ?: listOfNotNull(prekey)
}
