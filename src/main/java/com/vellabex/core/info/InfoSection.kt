package com.vellabex.core.info

/**
 * Un apartado del changelog: título, cuerpo, viñetas y viñetas numeradas.
 */
data class InfoSection(
    val title: String,
    val body: String,
    val bullets: List<String>,
    val orderedBullets: List<String>,
)
