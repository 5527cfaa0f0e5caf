/*
 * Holds a single boolean muted flag as a serializable request body.
 */
package com.vellabex.core.api

import kotlinx.serialization.Serializable

/**
 * The generated serializer writes and reads the flag under the key muted.
 */
@Serializable
public data class MuteRequest(val muted: Boolean)
