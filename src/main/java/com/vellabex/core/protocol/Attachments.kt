package com.vellabex.core.protocol

import com.vellabex.core.i18n.L
import com.vellabex.core.i18n.L10n
import com.vellabex.core.session.StoredAttachment
import com.vellabex.core.session.StoredMessage

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormatSymbols
import java.util.Locale

/** [StoredAttachment] construido desde un [FileMeta] recibido. */
fun StoredAttachment.Companion.from(meta: FileMeta, savedAs: String): StoredAttachment {
    // The type falls back to this plain "file" attachment. An invalid key is stored as null rather
    // than rejected.
    val base = StoredAttachment(
        kind = "file",
        name = meta.name,
        savedAs = savedAs,
        size = meta.size,
        key = FileKeys.validOrNull(meta.fk),
    )
    // A missing duration becomes 1000 ms for audio but 0 for video.
    return when (meta.t) {
        "audio" -> base.copy(kind = "audio", durationMs = meta.durationMs ?: 1_000L)
        "contact" -> base.copy(kind = "contact", name = meta.contactName ?: meta.name, detail = meta.contactDetail.orEmpty())
        "location" -> {
            val lat = meta.lat
            val lng = meta.lng
            // A location is kept only when both coordinates arrived. Otherwise it stays a plain
            // file.
            if (lat != null && lng != null) {
                base.copy(kind = "location", name = meta.contactName ?: meta.name, lat = lat, lng = lng)
            } else {
                base
            }
        }
        "video" -> base.copy(
            kind = "video",
            durationMs = meta.durationMs ?: 0,
            viewOnce = meta.viewOnce == true,
            caption = meta.caption?.takeIf { it.isNotEmpty() },
            chunked = meta.cv == 1,
        )
        else -> base.copy(
            viewOnce = meta.viewOnce == true,
            caption = meta.caption?.takeIf { it.isNotEmpty() },
            chunked = FileLimits.receivesChunked(meta),
        )
    }
}

/** Error de archivo demasiado grande, con el límite de 50 MB. */
fun attachmentSizeError(size: Long): String =
    L("attach.fileTooLarge", "size" to fileSize(size), "max" to limitSize(AttachmentLimits.MAX_PLAINTEXT_BYTES))

/** Error de vídeo demasiado grande para el límite dado. */
fun videoSizeError(size: Long, max: Long): String =
    L("attach.videoTooLarge", "size" to fileSize(size), "max" to limitSize(max))

/** `3 690 987` → "3,7 MB": tamaño legible, no el número crudo. */
fun fileSize(bytes: Long): String {
    // Zero and negative sizes share one "0 KB" text.
    if (bytes <= 0) return L("attach.zeroKB")
    if (bytes < 1_000) return L("attach.bytes", bytes.toInt())
    // Múltiplos de 1000; KB sin decimales, MB con uno, GB y TB con dos.
    val units = listOf("KB" to 0, "MB" to 1, "GB" to 2, "TB" to 2)
    val sep = DecimalFormatSymbols.getInstance(L10n.locale()).decimalSeparator
    // Dividing by 1000 always terminates, so the exact divide never throws. For example, 3_690_987
    // gives 3690.987 KB, which rounds to 3691 and moves on to 3.690987 MB, shown as "3,7 MB".
    var value = BigDecimal(bytes).divide(BigDecimal(1000))
    var unit = units.first().first
    val decimals = units.first().second
    var formatted = value.setScale(decimals, RoundingMode.HALF_EVEN)
    for (i in units.indices) {
        val (unitName, places) = units[i]
        formatted = value.setScale(places, RoundingMode.HALF_EVEN)
        unit = unitName
        // The rounded value is compared, so 999_600 bytes (999.6 KB → 1000) is shown as "1 MB". TB
        // is the last unit and may exceed 1000.
        if (formatted.compareTo(BigDecimal(1000)) < 0 || i == units.lastIndex) break
        value = value.divide(BigDecimal(1000))
    }
    // Stripping zeros turns "1.0" into "1". The plain string avoids exponent forms like "1E+3".
    return "${formatted.stripTrailingZeros().toPlainString().replace('.', sep)} $unit"
}

/** Límite en GB o MB binarios si es exacto; si no, como [fileSize]. */
fun limitSize(bytes: Long): String {
    // Binary units apply only to exact multiples. For example, 52_428_800 is 50 × 1_048_576,
    // giving "50 MB".
    val gb = 1_024L * 1_024L * 1_024L
    val mb = 1_024L * 1_024L
    return when {
        // GB is tested first so 1 GiB reads "1 GB", not "1024 MB".
        bytes >= gb && bytes % gb == 0L -> "${bytes / gb} GB"
        bytes >= mb && bytes % mb == 0L -> "${bytes / mb} MB"
        else -> fileSize(bytes)
    }
}

/** Aviso de fotos y vídeos que no se pudieron leer; null si no hay ninguno. */
fun unreadableMediaMessage(photos: Int, videos: Int, total: Int): String? =
    when {
        // With no videos, total counts photos only. That call returns null when nothing failed.
        videos <= 0 -> unreadablePhotosMessage(photos, total)
        // Once every item failed, one "all" message replaces the counts.
        photos + videos >= total -> L("attach.unreadableAll")
        photos == 0 -> L("attach.unreadableVideos", videos)
        else -> L("attach.unreadablePhotosAndVideos", "photos" to photos, "videos" to videos)
    }

/**
 * Null when no photo failed.
 */
fun unreadablePhotosMessage(unreadablePhotos: Int, photos: Int): String? =
    when {
        unreadablePhotos <= 0 -> null
        unreadablePhotos >= photos -> L("attach.unreadableAll")
        else -> L("attach.unreadablePhotos", unreadablePhotos)
    }

/**
 * Whitespace-only input counts as no caption.
 */
fun captionOrNull(raw: String): String? = raw.trim().ifEmpty { null }

fun clockDuration(ms: Long): String {
    // Negative values show "0:00". Minutes never roll into hours, so 3_725_000 ms gives "62:05".
    val s = (ms / 1000).coerceAtLeast(0)
    return "%d:%02d".format(Locale.ROOT, s / 60, s % 60)
}

/** Texto copiable del mensaje: el texto, el teléfono de un contacto o la línea
 *  de una ubicación. Null si está borrado, es de sistema o ya se abrió un
 *  ver-una-vez. */
fun StoredMessage.copyableText(): String? {
    // Opened view-once messages expose nothing to copy.
    if (deleted || system || viewOnceOpened) return null
    // With no attachment, empty text yields null.
    val att = attachment ?: return text.ifEmpty { null }
    if (att.kind == "contact") return contactPhoneToCopy(att.detail.orEmpty())
    if (att.kind == "location") {
        val lat = att.lat ?: return null
        val lng = att.lng ?: return null
        return Locations.copyLine(lat, lng)
    }
    return null
}

/** Línea del último mensaje en la lista de conversaciones. */
fun StoredAttachment.listPreview(): String = when (kind) {
    "video" -> if (viewOnce) "👁 Vídeo de 1 vista" else "🎥 Vídeo · ${clockDuration(durationMs)}"
    "audio" -> "🎤 Nota de voz · ${clockDuration(durationMs)}"
    "file" -> when {
        // View-once is checked before the image name, so the name is never revealed.
        viewOnce -> "👁 Foto de 1 vista"
        AttachmentNames.isImage(name) -> "📷 Foto"
        else -> "📎 Archivo · ${fileSize(size)}"
    }
    else -> threadPreview().replace("\n", " ").trim()
}

/** Resumen del adjunto dentro de la conversación. */
fun StoredAttachment.threadPreview(): String = when (kind) {
    "file" -> when {
        viewOnce -> "👁 Foto de 1 vista"
        AttachmentNames.isImage(name) -> caption?.let { "📷 $it" } ?: "📷 Foto"
        else -> "📎 $name (${fileSize(size)})"
    }
    "audio" -> "🎤 Nota de voz · ${clockDuration(durationMs)}"
    "video" -> when {
        viewOnce -> "👁 Vídeo de 1 vista"
        else -> caption?.let { "🎥 $it" } ?: "🎥 Vídeo · ${clockDuration(durationMs)}"
    }
    "contact" -> "👤 $name" + (detail?.takeIf { it.isNotEmpty() }?.let { " · $it" } ?: "")
    else -> if (name.isEmpty()) "📍 Ubicación" else "📍 $name"
}

/** Foto normal: archivo de imagen, ni ver-una-vez ni por trozos. */
val StoredAttachment.isPhoto: Boolean
    get() = kind == "file" && !viewOnce && !chunked && AttachmentNames.isImage(name)

val StoredAttachment.isLargeFile: Boolean
    get() = kind == "file" && chunked

/** Si la foto se muestra como imagen; las propias solo necesitan el ancho. */
fun StoredAttachment.showsAsPhoto(outgoing: Boolean): Boolean {
    // Anything over 25 MiB never shows inline.
    if (!isPhoto || size > 26_214_400L) return false
    if (outgoing) return width != null
    // Incoming photos need a key. While not ready they show without a width, and once ready a
    // width is required.
    return key != null && (state != "ready" || width != null)
}

/** Fotos y notas de voz hasta 25 MB, y contactos hasta 1 MB, se bajan al llegar. */
val StoredAttachment.downloadsOnArrival: Boolean
    get() = if (isPhoto || isVoiceNote(this)) {
        // The limits are 25 MiB here and 1 MiB for contacts.
        size <= AttachmentLimits.MAX_AUTO_DOWNLOAD_BYTES
    } else {
        kind == "contact" && size <= AttachmentLimits.MAX_CONTACT_AUTO_BYTES
    }

/** Nombre de archivo seguro para exportar el adjunto. */
val StoredAttachment.exportName: String
    get() = when (kind) {
        "contact" -> AttachmentNames.safeFileName(name, "contact") + ".vcf"
        "video" -> AttachmentNames.safeFileName(name, "video.mp4")
        "audio" -> AttachmentNames.safeFileName(name, "audio.m4a")
        else -> AttachmentNames.safeFileName(name, if (AttachmentNames.isImage(name)) "foto.jpg" else "file.bin")
    }

/** Nombre con el que el adjunto viaja al peer. */
val StoredAttachment.wireName: String
    get() = when (kind) {
        "contact" -> VCard.fileName(name)
        "location" -> "ubicacion.json"
        else -> name
    }
