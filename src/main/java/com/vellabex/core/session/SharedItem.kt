package com.vellabex.core.session

import kotlinx.serialization.Serializable

/** Un elemento compartido: su tipo y, opcionalmente, una ruta de archivo y un texto. */
@Serializable
data class SharedItem(
    val kind: SharedContent.Kind,
    val file: String? = null,
    val text: String? = null,
)
