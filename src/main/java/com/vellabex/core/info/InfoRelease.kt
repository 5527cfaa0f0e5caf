package com.vellabex.core.info

/** Una release con sus secciones. */
data class InfoRelease(
    val version: String,
    val intro: String,
    val sections: List<InfoSection>,
)
