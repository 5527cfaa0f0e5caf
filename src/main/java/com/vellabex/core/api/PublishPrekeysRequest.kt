/*
 * Serializable request listing public prekeys; the signing key, signed prekey and KEM prekey are
 * optional and default to null.
 */
package com.vellabex.core.api

import kotlinx.serialization.Serializable

@Serializable
data class PublishPrekeysRequest(
    val prekeys: List<PrekeyPublic>,
    val signingPublicKey: String? = null,
    val signedPrekey: PrekeyPublic? = null,
    val kemPrekey: PrekeyPublic? = null,
)
