package com.vellabex.app.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.vellabex.core.protocol.AvatarSymbols

/** A chosen avatar symbol as a picture: a plain disc, one colour for each symbol of the choices. */
fun AvatarSymbol(symbol: String): ImageBitmap {
    val bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888)
    val hue = AvatarSymbols.INSTANCE.choices.indexOf(symbol).coerceAtLeast(0) * 30f
    val paint = Paint().apply {
        isAntiAlias = true
        color = android.graphics.Color.HSVToColor(floatArrayOf(hue, 0.55f, 0.8f))
    }
    Canvas(bitmap).drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, paint)
    return bitmap.asImageBitmap()
}

private const val SIZE = 96
