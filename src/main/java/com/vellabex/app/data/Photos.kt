package com.vellabex.app.data

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri

import com.vellabex.app.ui.screens.editor.EditRender
import com.vellabex.core.editor.MediaEdit
import com.vellabex.core.protocol.AvatarSymbols
import com.vellabex.core.protocol.PeerImages

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Preparación de imágenes: decodificar acotando el lado largo, comprimir a
 * JPEG y generar una miniatura para la burbuja.
 *
 * Se decodifica con reducción de tamaño para no cargar el bitmap completo en RAM.
 */
object Photos {
    const val MAX_PIXEL = 4096
    private const val THUMB_MAX_BYTES = 140_000
    const val JPEG_QUALITY = 88

    class Prepared(
        val jpeg: ByteArray,
        val thumb: ByteArray,
        val width: Int,
        val height: Int,
    )

    class Thumbnail(
        val jpeg: ByteArray,
        val width: Int,
        val height: Int,
    )

    private const val AVATAR_SOURCE_PIXEL = 2048
    private const val PEER_AVATAR_QUALITY = 85

    /**
     * Filtra un avatar recibido según [PeerImages.avatar]: lo conserva, lo
     * descarta o lo reduce y lo re-encoda a JPEG.
     */
    fun peerAvatar(bytes: ByteArray): ByteArray? {
        val (w, h) = bounds(bytes)
        return when (val fate = PeerImages.avatar(w, h)) {
            // Keep returns the received bytes untouched, without re-encoding.
            PeerImages.Fate.Keep -> bytes
            PeerImages.Fate.Drop -> null
            is PeerImages.Fate.Shrink -> {
                val bitmap = decode(ImageDecoder.createSource(bytes), fate.maxPixel) ?: return null
                try {
                    compress(bitmap, PEER_AVATAR_QUALITY)
                } finally {
                    bitmap.recycle()
                }
            }
        }
    }

    /**
     * Filtra una portada recibida según [PeerImages.poster]: la conserva, la
     * descarta o la reduce a una miniatura con peso acotado. Null si se descarta.
     */
    fun peerPoster(bytes: ByteArray): Thumbnail? {
        val (w, h) = bounds(bytes)
        return when (val fate = PeerImages.poster(w, h)) {
            PeerImages.Fate.Keep -> Thumbnail(bytes, w, h)
            PeerImages.Fate.Drop -> null
            is PeerImages.Fate.Shrink -> {
                val bitmap = decode(ImageDecoder.createSource(bytes), fate.maxPixel) ?: return null
                try {
                    // The reported size is that of the shrunk bitmap, not the received image.
                    fit(bitmap)?.let { Thumbnail(it, bitmap.width, bitmap.height) }
                } finally {
                    bitmap.recycle()
                }
            }
        }
    }

    /** Lee las dimensiones de las cabeceras sin decodificar píxeles. */
    private fun bounds(bytes: ByteArray): Pair<Int, Int> {
        val probe = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // With inJustDecodeBounds no pixels are allocated. On unreadable data BitmapFactory leaves
        // outWidth and outHeight at -1.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, probe)
        return Pair(probe.outWidth, probe.outHeight)
    }

    /** Avatar cuadrado recortado al centro a partir de una fuente de imagen. */
    fun avatar(source: ImageDecoder.Source): ByteArray? {
        val bitmap = decode(source, AVATAR_SOURCE_PIXEL) ?: return null
        return squareAvatar(bitmap)
    }

    /** Avatar cuadrado a partir de una URI de contenido. */
    fun avatar(
        resolver: ContentResolver,
        uri: Uri,
    ): ByteArray? = avatar(ImageDecoder.createSource(resolver, uri))

    /**
     * Recorta al centro un cuadrado de lado máximo 512 y lo comprime a calidad
     * 72, 60 o 45 hasta que quepa en 256 KiB; si no cabe, null. Recicla el bitmap
     * de entrada.
     */
    private fun squareAvatar(bitmap: Bitmap): ByteArray? {
        // Centre crop: 1200×800 gives a side of 800 at x=200, y=0, scaled by 512/800 = 0.64 to
        // 512×512.
        val secondary = Math.min(bitmap.width, bitmap.height)
        val target = Math.min(secondary, AvatarSymbols.PHOTO_PIXEL)
        val x = (bitmap.width - secondary) / 2
        val y = (bitmap.height - secondary) / 2
        var cut: Bitmap? = null
        try {
            val matrix = Matrix()
            val factor = target.toFloat() / secondary
            matrix.postScale(factor, factor)
            cut = Bitmap.createBitmap(bitmap, x, y, secondary, secondary, matrix, true)
        } catch (_: Exception) {
        } finally {
            // createBitmap may return its input unchanged, for example for a square source of at
            // most 512 with no scaling. That bitmap is then recycled below as result, not here.
            if (cut !== bitmap) {
                bitmap.recycle()
            }
        }
        // If the crop failed, the input has already been recycled and the result is null.
        val result = cut ?: return null
        try {
            for (quality in listOf(AvatarSymbols.PHOTO_QUALITY, 60, 45)) {
                val bytes = compress(result, quality)
                // MAX_PHOTO_BYTES is 256 KiB. Qualities are tried from highest to lowest, and the
                // first one that fits wins.
                if (bytes.size <= AvatarSymbols.MAX_PHOTO_BYTES) {
                    return bytes
                }
            }
            return null
        } finally {
            result.recycle()
        }
    }

    /**
     * Decodifica acotando, comprime y genera la miniatura. Null si no se puede
     * decodificar o la miniatura no cabe.
     */
    fun prepare(
        resolver: android.content.ContentResolver,
        uri: Uri,
    ): Prepared? {
        val bitmap = decode(ImageDecoder.createSource(resolver, uri), MAX_PIXEL) ?: return null
        return try {
            prepared(bitmap)
        } finally {
            bitmap.recycle()
        }
    }

    /**
     * Prepara un JPEG recién capturado: lo gira lo que falte respecto a su
     * orientación EXIF, lo acota y lo comprime igual que la galería.
     */
    fun fromCamera(
        bytes: ByteArray,
        rotationDegrees: Int,
    ): Prepared? {
        val raw = decode(ImageDecoder.createSource(bytes), MAX_PIXEL) ?: return null
        // Giro pendiente: el pedido menos el que ya indica el EXIF.
        val exif = exifRotation(bytes)
        // The decoded bitmap is treated as already carrying the EXIF turn, so only the remainder
        // is applied. floorMod keeps it in 0..359; for example, a request of 90 with EXIF 270
        // gives 180.
        val needed = Math.floorMod(rotationDegrees - exif, 360)
        val upright =
            if (needed == 0) {
                raw
            } else {
                try {
                    val matrix = android.graphics.Matrix()
                    matrix.postRotate(needed.toFloat())
                    val rotated =
                        Bitmap.createBitmap(
                            raw,
                            0,
                            0,
                            raw.width,
                            raw.height,
                            matrix,
                            true,
                        )
                    rotated
                } finally {
                    // The source is released even if creating the rotated copy throws.
                    raw.recycle()
                }
            }
        return try {
            prepared(upright)
        } finally {
            upright.recycle()
        }
    }

    /** Aplica una edición sobre la copia acotada y re-encoda. Null si la edición es la original. */
    fun edited(
        bytes: ByteArray,
        edit: MediaEdit,
    ): Prepared? {
        // Null also comes back when decoding fails, so a null result alone does not mean the edit
        // was the original.
        if (edit.isOriginal) {
            return null
        }
        val source =
            decode(ImageDecoder.createSource(bytes), MAX_PIXEL) ?: return null
        val rendered =
            try {
                // The bounded copy is released as soon as the render exists, so both are not held
                // longer than needed.
                EditRender.INSTANCE.apply(source, edit)
            } finally {
                source.recycle()
            }
        return try {
            prepared(rendered)
        } finally {
            rendered.recycle()
        }
    }

    private fun prepared(bitmap: Bitmap): Prepared? {
        // The thumbnail is built first, so when it cannot fit, the full-size JPEG is never
        // encoded.
        val thumb = thumbnailOf(bitmap) ?: return null
        return Prepared(compress(bitmap, JPEG_QUALITY), thumb, bitmap.width, bitmap.height)
    }

    /**
     * Miniatura de un bitmap ya decodificado, con sus dimensiones.
     * Null cuando ni la miniatura mínima cabe en el peso máximo.
     */
    fun pageThumbnail(bitmap: Bitmap): Thumbnail? {
        val jpeg = fit(bitmap) ?: return null
        return Thumbnail(jpeg, bitmap.width, bitmap.height)
    }

    private fun decode(
        source: ImageDecoder.Source,
        maxPixel: Int,
        hardware: Boolean = false,
        onSize: ((Int, Int) -> Unit)? = null,
    ): Bitmap? {
        return try {
            ImageDecoder.decodeBitmap(
                source,
            ) { decoder, info, _ ->
                val width = info.size.width
                // Area is multiplied as Long so that a header like 50000×50000 (2.5e9) cannot
                // overflow Int and slip under the limit. The exception is caught below, so such a
                // source yields null.
                val height = info.size.height
                // Dimensiones imposibles o excesivas: se aborta la decodificación.
                val honest =
                    width > 0 &&
                        height > 0 &&
                        width.toLong() * height <= Photos.MAX_SOURCE_PIXELS
                if (!honest) {
                    throw IllegalArgumentException("tamaño imposible")
                }
                onSize?.invoke(width, height)
                // Con hardware se deja el asignador por defecto; si no, bitmap de software.
                decoder.allocator =
                    if (hardware) {
                        ImageDecoder.ALLOCATOR_DEFAULT
                    } else {
                        ImageDecoder.ALLOCATOR_SOFTWARE
                    }
                // The decoder only ever scales down. For example, 8000×6000 with maxPixel 4096
                // gives a factor of 0.512 and a target of 4096×3072. max(1, …) keeps very thin
                // images from rounding a side to 0.
                val largest = maxPixel.toFloat() / max(width, height)
                if (largest < 1f) {
                    decoder.setTargetSize(
                        max(1, (width * largest).roundToInt()),
                        max(1, (height * largest).roundToInt()),
                    )
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    /** Decodifica para vista previa con el lado largo acotado a [PREVIEW_PIXEL]. */
    fun preview(bytes: ByteArray): Bitmap? {
        val source = ImageDecoder.createSource(bytes)
        return decode(
            source,
            PREVIEW_PIXEL,
            hardware = true,
        )
    }

    /** Miniatura de una imagen ya empaquetada, con sus dimensiones reales. */
    fun thumbnail(bytes: ByteArray): Thumbnail? {
        var intrinsic: Pair<Int, Int> = Pair(0, 0)
        // The header size is captured before downscaling, so the Thumbnail reports the source
        // dimensions, not the ≤960 decoded ones.
        val bitmap = Photos.decode(ImageDecoder.createSource(bytes), THUMB_PIXEL) { width, height -> intrinsic = Pair(width, height) } ?: return null
        val jpeg =
            try {
                fit(bitmap)
            } finally {
                bitmap.recycle()
            } ?: return null
        return Thumbnail(jpeg, intrinsic.first, intrinsic.second)
    }

    private fun thumbnailOf(bitmap: Bitmap): ByteArray? {
        // The long side is brought to 960; for example, 4096×3072 becomes 960×720. Smaller bitmaps
        // are fitted as they are.
        val largest = THUMB_PIXEL.toFloat() / max(bitmap.width, bitmap.height)
        if (largest >= 1f) {
            return fit(bitmap)
        }
        val scaled =
            Bitmap.createScaledBitmap(
                bitmap,
                max(1, (bitmap.width * largest).roundToInt()),
                max(1, (bitmap.height * largest).roundToInt()),
                true,
            )
        return try {
            fit(scaled)
        } finally {
            // createScaledBitmap can hand back its input, which belongs to the caller and must not
            // be recycled here.
            if (scaled !== bitmap) {
                scaled.recycle()
            }
        }
    }

    private fun fit(bitmap: Bitmap): ByteArray? {
        // Calidad generosa primero; si no cabe, degradar con método.
        for (quality in listOf(82, 70, 55, 40)) {
            val bytes = compress(bitmap, quality)
            if (bytes.size <= THUMB_MAX_BYTES) {
                return bytes
            }
        }
        // Última defensa: achicar la resolución.
        val largest = 480f / max(bitmap.width, bitmap.height)
        if (largest >= 1f) {
            return null
        }
        val smaller =
            Bitmap.createScaledBitmap(
                bitmap,
                max(1, (bitmap.width * largest).roundToInt()),
                max(1, (bitmap.height * largest).roundToInt()),
                true,
            )
        return try {
            compress(smaller, 32).takeIf { it.size <= THUMB_MAX_BYTES }
        } finally {
            if (smaller !== bitmap) {
                smaller.recycle()
            }
        }
    }

    private fun upright(
        bitmap: Bitmap,
        degrees: Int,
    ): Bitmap {
        if (degrees == 0) {
            return bitmap
        }
        return try {
            val m = Matrix()
            m.postRotate(degrees.toFloat())
            Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                m,
                true,
            )
        } finally {
            bitmap.recycle()
        }
    }

    private fun compress(
        bitmap: Bitmap,
        quality: Int,
    ): ByteArray =
        ByteArrayOutputStream().also {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it)
        }.toByteArray()

    /** Decodifica a resolución completa, con el lado largo acotado a [MAX_PIXEL]. */
    fun full(bytes: ByteArray): Bitmap? {
        val source = ImageDecoder.createSource(bytes)
        return decode(
            source,
            MAX_PIXEL,
            hardware = true,
        )
    }

    /** Giro que pide la orientación EXIF de esta imagen; 0 si no hay EXIF o falla la lectura. */
    private fun exifRotation(bytes: ByteArray): Int =
        try {
            when (ExifInterface(ByteArrayInputStream(bytes)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                // Mirrored orientations count only their rotation part. FLIP_HORIZONTAL and
                // unknown values give 0.
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                ExifInterface.ORIENTATION_TRANSVERSE -> 90
                ExifInterface.ORIENTATION_TRANSPOSE -> 270
                else -> 0
            }
        } catch (_: Exception) {
            0
        }

    /**
     * Avatar a partir de un JPEG de cámara: gira lo que falte respecto a su
     * orientación EXIF y recorta el cuadrado. Null si no se puede.
     */
    fun avatarFromCamera(
        bytes: ByteArray,
        rotationDegrees: Int,
    ): ByteArray? {
        val bitmap =
            decode(
                ImageDecoder.createSource(bytes),
                AVATAR_SOURCE_PIXEL,
            ) ?: return null
        val exif = exifRotation(bytes)
        val residual = Math.floorMod(rotationDegrees - exif, 360)
        // upright recycles its input when it rotates, and squareAvatar recycles whatever it
        // receives.
        return squareAvatar(upright(bitmap, residual))
    }

    private const val PREVIEW_PIXEL = 2048
    private const val THUMB_PIXEL = 960

    /** Límite de píxeles de origen; por encima, la decodificación se aborta. */
    private const val MAX_SOURCE_PIXELS = 400_000_000L
}
