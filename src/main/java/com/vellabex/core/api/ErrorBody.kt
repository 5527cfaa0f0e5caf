package com.vellabex.core.api

import kotlinx.serialization.Serializable

/**
 * Cuerpo de error que devuelve la API. Todos los campos son opcionales.
 */
@Serializable
data class ErrorBody(
    val error: String? = null,
    val nextKeyId: Int? = null,
    val maxBytes: Long? = null,
    val retryAt: String? = null,
)
