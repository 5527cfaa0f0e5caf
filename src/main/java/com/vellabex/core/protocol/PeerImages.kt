package com.vellabex.core.protocol

/**
 * Decide qué hacer con las imágenes que llegan de un peer según sus
 * dimensiones: conservarlas, reducirlas o descartarlas antes de decodificar.
 */
object PeerImages {
    const val AVATAR_KEEP_SIDE = 4096
    const val AVATAR_PIXEL = 512
    const val MAX_SOURCE_PIXELS = 400_000_000L
    const val POSTER_MAX_SIDE = 4096
    const val POSTER_PIXEL = 960

    /** Avatar del contacto: con el lado MAYOR ≤[AVATAR_KEEP_SIDE] se conserva;
     *  por encima de [MAX_SOURCE_PIXELS] píxeles en total se descarta; si no,
     *  se reduce a ≤[AVATAR_PIXEL]. */
    fun avatar(width: Int, height: Int): Fate = when {
        // Invalid sizes are kept here, unlike poster, which drops them.
        width <= 0 || height <= 0 -> Fate.Keep
        maxOf(width, height) <= AVATAR_KEEP_SIDE -> Fate.Keep
        // The Long product avoids Int overflow, since 65535×65535 exceeds Int.MAX_VALUE.
        width.toLong() * height > MAX_SOURCE_PIXELS -> Fate.Drop
        else -> Fate.Shrink(AVATAR_PIXEL)
    }

    /** Vista previa de bocadillo: un lado mayor que [POSTER_MAX_SIDE] o unas
     *  dimensiones no válidas la descartan; si no, se reduce a ≤[POSTER_PIXEL]. */
    fun poster(width: Int, height: Int): Fate = when {
        width <= 0 || height <= 0 -> Fate.Drop
        // Checked per side before any pixel count, so 4096×4096 passes but 4097×1 is dropped.
        width > POSTER_MAX_SIDE || height > POSTER_MAX_SIDE -> Fate.Drop
        // Up to 960 on the longer side is decoded as is.
        maxOf(width, height) <= POSTER_PIXEL -> Fate.Keep
        else -> Fate.Shrink(POSTER_PIXEL)
    }

    sealed interface Fate {
        data object Keep : Fate
        /** Decodifica muestreando hasta ≤[maxPixel] en el lado mayor. */
        data class Shrink(val maxPixel: Int) : Fate
        /** La imagen no se decodifica. */
        data object Drop : Fate
    }
}
