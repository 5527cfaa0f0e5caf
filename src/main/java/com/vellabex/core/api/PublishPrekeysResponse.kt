/*
 * Serializable reply with a success flag and count; live, signedPrekey and kemPrekey default to
 * null when absent.
 */
package com.vellabex.core.api

import kotlinx.serialization.Serializable

@Serializable
data class PublishPrekeysResponse(
    val ok: Boolean,
    val count: Int,
    val live: Int? = null,
    val signedPrekey: Boolean? = null,
    val kemPrekey: Boolean? = null,
)
