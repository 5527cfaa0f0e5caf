/*
 * Serializable record of a device's id, display name, admin flag and creation time.
 */
package com.vellabex.core.api

import kotlinx.serialization.Serializable

@Serializable
data class MeResponse(
    val deviceId: String,
    val displayName: String,
    val isAdmin: Boolean,
    val createdAt: String,
)
