/*
 * Serializable upload-start payload; kind may be omitted and then decodes as null.
 */
package com.vellabex.core.api

import kotlinx.serialization.Serializable

@Serializable
data class StartUploadRequest(
    val conversationId: String,
    val sizeBytes: Long,
    val kind: String? = null,
)
