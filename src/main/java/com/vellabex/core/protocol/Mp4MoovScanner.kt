package com.vellabex.core.protocol

/**
 * Busca el átomo `moov` en un MP4 mientras entran los bytes, sin releerlos.
 * Lee solo las cabeceras de cada caja y salta su contenido; al encontrar
 * `moov` guarda en [moovEnd] el offset donde acaba.
 */
class Mp4MoovScanner {
    /** Offset, dentro del flujo original, donde acaba el átomo `moov`. */
    var moovEnd: Long? = null
        private set

    // Con un tamaño de caja inválido se deja de buscar.
    private var gaveUp = false

    private var fed = 0L
    private var next = 0L
    private val head = ByteArray(16)
    private var headLength = 0

    /** Cierto cuando el `moov` entero cabe en los primeros [available] bytes. */
    fun ready(available: Long): Boolean {
        val end = moovEnd
        return end != null && end <= available
    }

    fun feed(bytes: ByteArray, offset: Int, length: Int) {
        var i = 0
        while (i < length && moovEnd == null && !gaveUp) {
            val position = fed + i
            // Bytes before next belong to a box body whose size is already known, so they are
            // skipped in bulk, even across later feed calls.
            if (position < next) {
                i += minOf(next - position, (length - i).toLong()).toInt()
                continue
            }
            head[headLength++] = bytes[offset + i]
            i++
            when (headLength) {
                8 -> {
                    val size = head.u32(0)
                    // Size 0 means the box runs to the end of the file, so no end can be computed.
                    if (size == 0L) {
                        gaveUp = true
                    } else if (size == 1L) {
                        // Tamaño extendido: lo dan los 64 bits siguientes.
                    } else {
                        box(size)
                    }
                }
                // With size 1 the 64-bit size follows the type, and the header itself is 16 bytes.
                16 -> box(head.u64(8), minSize = 16)
            }
        }
        fed += length
    }

    private fun box(size: Long, minSize: Long = 8L) {
        // A size below the header length would never move next past this header.
        if (size < minSize) {
            gaveUp = true
            return
        }
        if (head[4] == 'm'.code.toByte() && head[5] == 'o'.code.toByte() &&
            head[6] == 'o'.code.toByte() && head[7] == 'v'.code.toByte()
        ) {
            // next is still this box's start, e.g. moov at 32 with size 1000 gives 1032.
            moovEnd = next + size
            return
        }
        next += size
        headLength = 0
    }

    private fun ByteArray.u32(offset: Int) =
        (0 until 4).fold(0L) { acc, i -> (acc shl 8) or (this[offset + i].toLong() and 0xFF) }

    private fun ByteArray.u64(offset: Int) =
        (0 until 8).fold(0L) { acc, i -> (acc shl 8) or (this[offset + i].toLong() and 0xFF) }
}
