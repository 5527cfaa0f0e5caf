package com.vellabex.core.api

import kotlinx.serialization.Serializable

/** A resumable upload session's server-side state. */
@Serializable
data class UploadSession(val uploadId: String, val received: Long, val sizeBytes: Long)
