package com.vellabex.core.protocol

import com.vellabex.core.i18n.L

/**
 * Reglas de selección de ficheros al adjuntar.
 */
object PickedFiles {
    /** Texto del aviso "algunos no se adjuntaron", o null si el lote salió limpio.
     *  Recoge tres motivos:
     *   - [tooMany]: se eligieron más ficheros que el tope (20) y se descartaron los sobrantes.
     *   - [oversize]: ficheros (nombre, tamaño) con tamaño superior al límite (50 MB).
     *   - [unreadable]: cuántos no se pudieron leer. */
    fun notSentMessage(
        oversize: List<Pair<String, Long>>,
        unreadable: Int,
        tooMany: Int,
    ): String? {
        // MAX_PLAINTEXT_BYTES is 50 × 1024 × 1024 bytes.
        val limitSizeLabel = limitSize(AttachmentLimits.MAX_PLAINTEXT_BYTES) // 50 MB
        // A zero or negative tooMany adds no segment, and the message shows only the cap.
        val tooManySegment = if (tooMany <= 0) null else L("attach.tooManyFiles", "max" to AttachmentLimits.MAX_PICKED)
        val oversizeSegment =
            when (oversize.size) {
                0 -> {
                    null
                }

                // Only a single oversize file is shown by name and size. Two or more give just the
                // count.
                1 -> {
                    val (name, size) = oversize[0]
                    L("attach.namedFileTooLarge", "name" to name, "size" to fileSize(size), "max" to limitSizeLabel)
                }

                else -> {
                    L("attach.filesTooLarge", oversize.size, "max" to limitSizeLabel)
                }
            }
        val unreadableSegment = if (unreadable <= 0) null else L("attach.unreadableFiles", unreadable)
        // Segments keep a fixed order, one per line. If none are present the string is empty and
        // null is returned.
        return listOfNotNull(tooManySegment, oversizeSegment, unreadableSegment).joinToString("\n").ifEmpty { null }
    }
}
