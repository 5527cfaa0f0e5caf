/*
 * Bundles a full comparison's three texts, its two card lists and its row blocks.
 */
package com.vellabex.core.info

data class Comparison(
    val intro: String,
    val summary: String,
    val footnote: String,
    val wins: List<CompareCard>,
    val design: List<CompareCard>,
    val blocks: List<CompareBlock>,
)
