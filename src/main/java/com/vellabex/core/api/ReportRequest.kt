/*
 * Serializable report payload; when decoding, a missing messageIds field yields an empty list.
 */
package com.vellabex.core.api

import kotlinx.serialization.Serializable

@Serializable
data class ReportRequest(
    val reportedDeviceId: String,
    val conversationId: String,
    val category: String,
    val note: String,
    val messageIds: List<String> = emptyList()
)
