/*
 * Groups comparison rows under an id, a label and a lead text.
 */
package com.vellabex.core.info

data class CompareBlock(
    val id: String,
    val label: String,
    val lead: String,
    val rows: List<CompareRow>,
)
