package com.vellabex.core.api

import kotlinx.serialization.Serializable

/**
 * Avatar presence and version info.
 * All fields are nullable with defaults, so any of them may be absent when decoding.
 */
@Serializable
data class AvatarMeta(
    val avatarUpdatedAt: String? = null,
    val avatarSymbol: String? = null,
    val hasPhoto: Boolean? = null
)
