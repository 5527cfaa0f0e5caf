/*
 * Serializable request body with one required avatar symbol; decoding fails if symbol is missing.
 */
package com.vellabex.core.api

import kotlinx.serialization.Serializable

@Serializable
data class AvatarSymbolRequest(val symbol: String)
