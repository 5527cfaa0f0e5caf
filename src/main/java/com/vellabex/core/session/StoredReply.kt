/*
 * Serializable reply record holding an id, a preview string and a boolean mine flag.
 */
package com.vellabex.core.session

import kotlinx.serialization.Serializable

@Serializable
data class StoredReply(
    val id: String,
    val preview: String,
    val mine: Boolean,
)
