package com.vellabex.core.ratchet

import kotlinx.serialization.Serializable

/**
 * A message key kept for a message not yet received: message [n] of the chain of the peer's
 * ratchet key [dh] (base64), stored at [at] (epoch ms).
 */
@Serializable
data class SkippedKey(val dh: String, val n: Long, val mk: Bytes, val at: Long)
