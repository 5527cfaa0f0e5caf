/*
 * Pairs a title with a url string, both plain read-only values.
 */
package com.vellabex.core.info

data class InfoLink(
    val title: String,
    val url: String,
)
