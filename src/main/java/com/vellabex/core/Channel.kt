/*
 * Maps each channel constant to its wire string and back.
 */
package com.vellabex.core

enum class Channel(public val wire: String) {
    PLAY("play"),
    GOS("gos");

    companion object {
        /**
         * Unmatched strings throw NoSuchElementException; matching is exact and case-sensitive.
         */
        fun fromWire(s: String): Channel = entries.first { it.wire == s }
    }
}
