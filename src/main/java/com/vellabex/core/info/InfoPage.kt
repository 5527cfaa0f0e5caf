/*
 * Holds an intro text plus an ordered list of InfoSection entries.
 */
package com.vellabex.core.info

data class InfoPage(
    val intro: String,
    val sections: List<InfoSection>,
)
