/*
 * Converts account keys between the in-memory LocalKeys form and a serializable record, splitting
 * each prekey's key pair into separate public and private fields here and joining them back in
 * localKeys.
 */
package com.vellabex.core.session

import com.vellabex.core.crypto.KeyPair
import com.vellabex.core.crypto.Prekey
import kotlinx.serialization.Serializable

/**
 * Estado de cuenta serializable: las claves del dispositivo y el token de autenticación.
 */
@Serializable
data class StoredAccount(
    val displayName: String,
    val deviceId: String,
    val authToken: String,
    val identity: KeyPair,
    val signing: KeyPair,
    val prekeys: List<StoredPrekey>,
) {
    /**
     * Rebuilds each Prekey from its stored id, public key, private key and kemSeed, keeping the
     * list order.
     */
    fun localKeys(): LocalKeys =
        LocalKeys(
            identity = identity,
            signing = signing,
            prekeys.map { Prekey(it.keyId, KeyPair(it.publicKey, it.privateKey), it.kemSeed) },
        )

    companion object {
        // Copies every prekey from allPrekeys, so that localKeys later returns all of them.
        fun of(
            displayName: String,
            deviceId: String,
            authToken: String,
            keys: LocalKeys,
        ): StoredAccount =
            StoredAccount(
                displayName = displayName,
                deviceId = deviceId,
                authToken = authToken,
                identity = keys.identity,
                signing = keys.signing,
                prekeys = keys.allPrekeys().map { StoredPrekey(it.keyId, it.pair.publicKey, it.pair.privateKey, it.kemSeed) },
            )
    }
}
