/*
 * Holds a registration payload of display name, identity and signing public keys and prekeys, plus
 * optional enrollment and device details.
 */
package com.vellabex.core.api

import kotlinx.serialization.Serializable

/**
 * Only the first four fields are required; the eight nullable ones default to null when omitted
 * from constructor calls or decoded input.
 */
@Serializable
data class RegisterRequest(
    val displayName: String,
    val identityPublicKey: String,
    val signingPublicKey: String,
    val prekeys: List<PrekeyPublic>,
    val enrollmentCode: String? = null,
    val platform: String? = null,
    val channel: String? = null,
    val app: String? = null,
    val build: String? = null,
    val os: String? = null,
    val model: String? = null,
    val osName: String? = null,
)
