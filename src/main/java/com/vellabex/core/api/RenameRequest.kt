/*
 * Serializable request body carrying just the new display name for a rename.
 */
package com.vellabex.core.api

import kotlinx.serialization.Serializable

@Serializable
data class RenameRequest(
    val displayName: String,
)
