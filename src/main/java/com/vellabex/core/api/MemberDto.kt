/*
 * Serializable record of a member device, its identity public key, join time and optional avatar
 * data.
 */
package com.vellabex.core.api

import kotlinx.serialization.Serializable

/**
 * The three avatar fields default to null, so input without them still decodes.
 */
@Serializable
data class MemberDto(
    val deviceId: String,
    val displayName: String,
    val identityPublicKey: String,
    val joinedAt: String,
    val avatarUpdatedAt: String? = null,
    val avatarSymbol: String? = null,
    /** Whether this peer has an avatar photo. */
    val hasPhoto: Boolean? = null,
)
