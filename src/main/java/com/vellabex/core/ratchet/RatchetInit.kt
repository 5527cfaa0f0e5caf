package com.vellabex.core.ratchet

import kotlinx.serialization.Serializable

/**
 * Initial-message extension of a ratchet session. [ek] is the initiator's ephemeral public key
 * (base64); [spk]/[opk] identify the responder's signed/one-time prekeys used; [kem]/[kct] are the
 * responder KEM-prekey id and the KEM ciphertext (base64).
 *
 * [opk] is optional and is left out of the encoding when `null` unless defaults are encoded.
 */
@Serializable
data class RatchetInit(
    val ek: String,
    val spk: Int,
    val opk: Int? = null,
    val kem: Int,
    val kct: String,
)
