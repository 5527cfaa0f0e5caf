/*
 * Pairs a title with body text; Comparison holds lists of these.
 */
package com.vellabex.core.info

data class CompareCard(val title: String, val body: String)
