/*
 * kind, name and size have no default, so kotlinx.serialization requires them when decoding; every
 * other property falls back to its default when absent.
 */
package com.vellabex.core.session

import kotlinx.serialization.Serializable

// Archivo adjunto.
@Serializable
data class StoredAttachment(
    val kind: String,
    val name: String,
    /** Nombre con el que se guardó el archivo en local. */
    val savedAs: String? = null,
    val blobId: String? = null,
    val blobExpiresAt: Long? = null,
    val size: Long,
    val durationMs: Long = 0L,
    val detail: String? = null,
    val lat: Double? = null,
    val lng: Double? = null,
    val viewOnce: Boolean = false,
    val caption: String? = null,
    val chunked: Boolean = false,
    val key: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val state: String? = null,
    val uploadId: String? = null
) {
    /**
     * Compile-time string constants; state is a plain nullable String, so nothing here restricts
     * it to these four values.
     */
    companion object {
        const val PENDING = "pending"
        const val READY = "ready"
        const val FAILED = "failed"
        const val EXPIRED = "expired"
    }
}
