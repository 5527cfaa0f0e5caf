/*
 * Serializable result holding a success flag and an optional report id.
 */
package com.vellabex.core.api

import kotlinx.serialization.Serializable

/**
 * Because reportId defaults to null, decoded input may omit it.
 */
@Serializable
data class ReportResponse(
    val ok: Boolean,
    val reportId: String? = null
)
