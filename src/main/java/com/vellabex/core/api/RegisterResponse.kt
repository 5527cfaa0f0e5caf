/*
 * Registration result with device id, auth token and creation time; isAdmin and status default to
 * null when missing from the payload.
 */
package com.vellabex.core.api

import kotlinx.serialization.Serializable

@Serializable
data class RegisterResponse(
    val deviceId: String,
    val authToken: String,
    val createdAt: String,
    val isAdmin: Boolean? = null,
    val status: String? = null,
)
