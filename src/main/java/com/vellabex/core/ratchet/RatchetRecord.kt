package com.vellabex.core.ratchet

import kotlinx.serialization.Serializable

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
)
