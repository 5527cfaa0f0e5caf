/*
 * Wraps at most one release in a serializable response.
 */
package com.vellabex.core.api

import kotlinx.serialization.Serializable

/**
 * Release defaults to null, so decoding succeeds whether the field is absent or null.
 */
@Serializable
data class GosReleaseResponse(val release: GosRelease? = null)
