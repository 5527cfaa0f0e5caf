/*
 * Serializable wrapper for a single registration status string, which must be present when
 * decoding.
 */
package com.vellabex.core.api

import kotlinx.serialization.Serializable

@Serializable
data class RegistrationStatusResponse(
    val status: String,
)
