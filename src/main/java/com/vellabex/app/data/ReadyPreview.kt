package com.vellabex.app.data

import android.graphics.Bitmap
import kotlin.Pair

/**
 * Decodifica el preview de una foto/gif PREPARADO. Devuelve `null` si no hay
 * nada preparado, si el preview no se pudo derivar o si falló la decodificación.
 */
internal fun readyPreview(prepare: () -> Photos.Prepared?): Pair<Photos.Prepared, Bitmap>? = try {
    val p = prepare()
    // A null preview also drops the prepared item, so the caller gets both or nothing.
    p?.let { prepared -> Photos.preview(prepared.jpeg)?.let { prepared to it } }
} catch (_: Exception) {            // null, nunca crash aquí dentro
    null
} catch (_: OutOfMemoryError) {
    // OutOfMemoryError is not an Exception, so it needs its own catch.
    null
}
