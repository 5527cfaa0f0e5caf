package com.vellabex.core.session

import kotlinx.serialization.Serializable

/** Persisted record of undecrypted message groups and the notices raised for them. */
@Serializable
data class UndecryptedBook(
    val groups: List<UndecryptedGroup> = emptyList(),
    val notified: List<String> = emptyList(),
    val notices: List<DecryptNotice> = emptyList(),
    val settled: List<String> = emptyList(),
)
