/*
 * Serializable response holding a blob's id, its size in bytes and an expiry string.
 */
package com.vellabex.core.api

import kotlinx.serialization.Serializable

@Serializable data class BlobUploadResponse(val blobId: String, val sizeBytes: Long, val expiresAt: String)
