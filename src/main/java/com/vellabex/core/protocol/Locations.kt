package com.vellabex.core.protocol

import com.vellabex.core.truchiJson
import java.net.URLEncoder
import java.util.Locale

/**
 * Ubicación compartida como un único [LocationPin]: su JSON, el texto para
 * copiar y los enlaces para abrirla en un mapa.
 */
object Locations {
    /** Nombre del adjunto con el JSON del pin. */
    const val FILE_NAME = "ubicacion.json"

    /** Referencia que se usa cuando el emisor no escribió ninguna. */
    const val DEFAULT_TITLE = "Ubicación"

    /**
     * Always UTF-8 bytes, so accented names such as the default title survive.
     */
    fun json(pin: LocationPin): ByteArray =
        truchiJson.encodeToString(LocationPin.serializer(), pin).toByteArray(Charsets.UTF_8)

    /** Etiqueta con precisión reducida a 5 decimales (≈1,1 m en latitud). */
    fun copyLine(lat: Double, lng: Double): String =
        String.format(Locale.ROOT, "%.5f, %.5f", lat, lng)

    /** URI `geo:` con `Locale.ROOT` para que el separador decimal sea siempre
     *  el punto. `q=…(etiqueta)` marca el pin con la referencia. */
    fun geoUri(lat: Double, lng: Double, title: String): String {
        // The same six-decimal pair is both the centre and the pin, e.g. 40.416775,-3.703790.
        val coords = String.format(Locale.ROOT, "%.6f,%.6f", lat, lng)
        // URLEncoder does form encoding and turns spaces into '+', so they become %20, e.g. "Calle
        // X" gives "Calle%20X".
        val label = URLEncoder.encode(title(title), "UTF-8").replace("+", "%20")
        return "geo:$coords?q=$coords($label)"
    }

    /** Enlace web a OpenStreetMap centrado en el punto. */
    fun webUrl(lat: Double, lng: Double): String =
        String.format(
            Locale.ROOT,
            "https://www.openstreetmap.org/?mlat=%.6f&mlon=%.6f#map=16/%.6f/%.6f",
            lat, lng, lat, lng,
        )

    /** Referencia limpia: sin espacios sobrantes y con respaldo cuando el
     *  emisor no escribió nada. */
    fun title(raw: String): String =
        raw.trim().ifEmpty { DEFAULT_TITLE }
}
