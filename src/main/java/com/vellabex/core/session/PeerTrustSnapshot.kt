package com.vellabex.core.session

import kotlinx.serialization.Serializable

/**
 * Serializable form of the pinned peer trust: identity pins and signing-key pins, each keyed by a string.
 */
@Serializable
data class PeerTrustSnapshot(
    val identities: Map<String, String> = emptyMap(),
    val signingKeys: Map<String, String> = emptyMap(),
)
