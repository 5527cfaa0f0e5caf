package com.vellabex.app.ui.screens

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sinh
import kotlin.math.tan

/**
 * Cámara del mapa propio. Posición del centro en coordenadas Web Mercator
 * NORMALIZADAS (0..1, no píxeles): x = (lng+180)/360, y = Mercator lineal.
 */
@Stable
class MapCamera(x: Double, y: Double, zoom: Float) {
    var x by mutableStateOf(x); private set
    var y by mutableStateOf(y); private set
    var zoom by mutableStateOf(zoom); private set

    /** Latitud/longitud derivadas del estado. */
    val lat: Double get() = Math.toDegrees(atan(sinh(PI * (1.0 - 2.0 * y))))
    val lng: Double get() = x * 360.0 - 180.0

    /** Salta la cámara al centro indicado manteniendo el zoom actual (o fijando uno concreto). */
    fun moveTo(lat: Double, lng: Double, zoom: Float = this.zoom) {
        x = mercatorX(lng)
        y = mercatorY(lat)
        this.zoom = zoom.coerceIn(MIN_ZOOM, MAX_ZOOM)
    }

    internal fun pan(dx: Float, dy: Float, worldSize: Double) {
        // Kotlin's % keeps the dividend's sign, so the result is wrapped twice to land in 0..1:
        // -0.25 % 1.0 = -0.25, plus 1.0 gives 0.75, and % 1.0 keeps 0.75.
        x = ((x - dx / worldSize) % 1.0 + 1.0) % 1.0     // envuelve en X (el mundo se repite)
        y = (y - dy / worldSize).coerceIn(0.0, 1.0)      // limitado en Y a latitud válida
    }

    /** Cambia el zoom manteniendo fijo en pantalla el punto bajo [focus]. */
    internal fun zoomBy(factor: Float, focus: Offset, tileSize: Float) {
        val worldBefore = world(zoom, tileSize)
        // focus is a pixel offset from the centre, so fx and fy are the normalized point under it.
        val fx = x + focus.x / worldBefore
        val fy = y + focus.y / worldBefore
        // This turns a scale factor into zoom levels: a factor of 2 adds 1 level and 0.5 removes
        // 1.
        zoom = (zoom + ln(factor) / LN2).coerceIn(MIN_ZOOM, MAX_ZOOM)
        val worldAfter = world(zoom, tileSize)
        x = ((fx - focus.x / worldAfter) % 1.0 + 1.0) % 1.0
        y = (fy - focus.y / worldAfter).coerceIn(0.0, 1.0)
    }

    companion object {
        const val MIN_ZOOM = 2f
        const val MAX_ZOOM = 19f
        private val LN2 = ln(2.0).toFloat()

        /** Vista inicial: España (Madrid), zoom de país. */
        fun default() = MapCamera(mercatorX(-3.7038), mercatorY(40.4168), 5f)

        /** Guarda y restaura la cámara (x, y, zoom). */
        val saver = Saver<MapCamera, List<Double>>(
            save = { camera -> listOf(camera.x, camera.y, camera.zoom.toDouble()) },
            restore = { list -> MapCamera(list[0], list[1], list[2].toFloat()) },
        )

        fun mercatorX(lng: Double) = (lng + 180.0) / 360.0

        fun mercatorY(lat: Double): Double {
            // Clamping to ±85.0511° keeps the result within about 0..1 and avoids infinity at the
            // poles.
            val latRad = Math.toRadians(lat.coerceIn(-85.0511, 85.0511))
            return (1.0 - ln(tan(latRad) + 1.0 / cos(latRad)) / PI) / 2.0
        }

        /** Ancho del mundo en píxeles para un zoom y tamaño de tesela dados. */
        internal fun world(zoom: Float, tileSize: Float) = 2.0.pow(zoom.toDouble()) * tileSize
    }
}
