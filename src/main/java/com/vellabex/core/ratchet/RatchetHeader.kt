package com.vellabex.core.ratchet

import kotlinx.serialization.Serializable

/**
 * Double-Ratchet message header. [dh] is the sender's ratchet public key (base64); [pn] is the
 * length of the previous sending chain; [n] is this message's number in the current sending chain.
 */
@Serializable
data class RatchetHeader(val dh: String, val pn: Int, val n: Int)
