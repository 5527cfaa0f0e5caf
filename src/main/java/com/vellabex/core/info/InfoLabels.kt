/*
 * Bundles fifteen caption strings into one read-only value; the six fields whose names start with
 * compare followed by more letters hold comparison captions, and the rest hold general titles and
 * section captions.
 */
package com.vellabex.core.info

data class InfoLabels(
    val title: String,
    val close: String,
    val whatsNew: String,
    val about: String,
    val privacy: String,
    val support: String,
    val compare: String,
    val thisVersion: String,
    val webTitle: String,
    val compareWins: String,
    val compareDesign: String,
    val compareVs: String,
    val compareVsNote: String,
    val compareUs: String,
    val compareWhatsapp: String,
)
