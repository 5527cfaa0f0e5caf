package com.vellabex.core.ratchet

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The serializable per-peer ratchet state: the peer's sessions plus reset bookkeeping.
 *
 * Every field has a default, so fields missing from the serialized form are filled in on decode.
 */
@Serializable
data class RatchetRecord(
    val v3: Boolean = false,
    val sessions: PeerSessions = PeerSessions(),
    val resetAt: Long? = null,
    val resetPending: Boolean = false,
    val pv: Int? = null,
    val resetCount: Int? = null,
    // Set in memory on a record that could not be decoded; never stored.
    @Transient val corrupted: Boolean = false,
)
