/*
 * Serializable invite record whose expiry check compares the stored ISO-8601 instant with a
 * caller-supplied epoch-millisecond time.
 */
package com.vellabex.core.session

import java.time.Instant
import kotlinx.serialization.Serializable

@Serializable
data class StoredInvite(
    val code: String,
    val qrPayload: String,
    val conversationId: String,
    val expiresAt: String,
) {
    /**
     * Unparseable expiresAt counts as not expired; equal to nowMs counts as expired.
     */
    fun expired(nowMs: Long): Boolean =
        runCatching { Instant.parse(expiresAt).toEpochMilli() <= nowMs }.getOrDefault(false)
}
