/*
 * Serializable request body carrying only a list of message id strings.
 */
package com.vellabex.core.api

import kotlinx.serialization.Serializable

@Serializable
data class AckInboxRequest(val messageIds: List<String>)
