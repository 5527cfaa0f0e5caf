package com.vellabex.core.api

import kotlinx.serialization.Serializable

/** Bytes received so far and total size of an upload. */
@Serializable
data class UploadStatus(val received: Long, val sizeBytes: Long)
