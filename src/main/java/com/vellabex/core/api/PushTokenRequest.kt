/*
 * Serializable request holding a push provider, device token and optional push key.
 */
package com.vellabex.core.api

import kotlinx.serialization.Serializable

/**
 * Because pushKey defaults to null, decoding accepts input without that field.
 */
@Serializable
data class PushTokenRequest(
    val provider: String,
    val token: String,
    val pushKey: String? = null,
)
