/*
 * Holds the metadata of a shared item as a kotlinx-serializable record. Only t, name, blobId and
 * size must be given; every other field has a default, so input that lacks them still decodes,
 * with pv falling back to 3 and the rest to null.
 */
package com.vellabex.core.protocol

import kotlinx.serialization.Serializable

/**
 * Metadata serializada dentro del envelope de un archivo. Los bytes del archivo
 * viajan como referencia por [blobId].
 */
@Serializable
data class FileMeta(
    /** Versión del protocolo; por defecto 3. */
    val pv: Int? = 3,
    val sk: String? = null,
    /** Tipo de contenido (ver las constantes del companion). */
    val t: String,
    val name: String,
    val blobId: String,
    val size: Long,
    val durationMs: Long? = null,
    val contactName: String? = null,
    val contactDetail: String? = null,
    val ttlSeconds: Int? = null,
    /** "Ver una vez". */
    val viewOnce: Boolean? = null,
    val poster: String? = null,
    val caption: String? = null,
    val cv: Int? = null,
    val lat: Double? = null,
    val lng: Double? = null,
    val resendOf: String? = null,
    val replyId: String? = null,
    val replyPreview: String? = null,
    val replyIsMine: Boolean? = null,
    val fk: String? = null,
) {
    /**
     * String values meant for t. Since t is a plain String, it is not limited to these five.
     */
    companion object {
        const val VIDEO = "video"
        const val AUDIO = "audio"
        const val FILE = "file"
        const val LOCATION = "location"
        const val CONTACT = "contact"
    }
}
