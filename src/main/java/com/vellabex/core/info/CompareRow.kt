/*
 * Holds one criterion's text for us and WhatsApp, plus further string pairs.
 */
package com.vellabex.core.info

data class CompareRow(
    val criterion: String,
    val us: String,
    val whatsapp: String,
    val others: List<Pair<String, String>>,
)
