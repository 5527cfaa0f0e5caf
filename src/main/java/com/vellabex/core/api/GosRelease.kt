/*
 * Holds one published release's metadata as a record that kotlinx serialization can encode and
 * decode.
 */
package com.vellabex.core.api

import kotlinx.serialization.Serializable

/**
 * Only code, name, url and sha256 have no defaults, so decoding input that lacks them fails.
 */
@Serializable
data class GosRelease(
    val code: Int,
    val name: String,
    val url: String,
    val page: String = "https://messenger.example/descargas",
    val sha256: String,
    val size: Long = 0,
    val certSha256: String = "",
    val notes: String = "",
    val publishedAt: String = ""
)
