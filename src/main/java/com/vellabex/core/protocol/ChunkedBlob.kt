package com.vellabex.core.protocol

import com.vellabex.core.truchiJson
import com.vellabex.core.crypto.CryptoException
import com.vellabex.core.crypto.Envelope
import com.vellabex.core.session.LocalKeys
import com.vellabex.core.session.SealTarget
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.EOFException
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.io.RandomAccessFile
import java.security.SecureRandom
import java.util.Base64
import kotlinx.serialization.Serializable
import org.bouncycastle.crypto.InvalidCipherTextException
import org.bouncycastle.crypto.modes.ChaCha20Poly1305
import org.bouncycastle.crypto.params.AEADParameters
import org.bouncycastle.crypto.params.KeyParameter

/**
 * Sellado en flujo de los vídeos: trozos independientes en lugar de un único blob.
 *
 * FORMATO
 * ```
 *   "TCV1"                      4 bytes
 *   bodyLen                     uint32BE
 *   body                        Envelope JSON con la cabecera, sellada al DESTINATARIO
 *   trozo 0..n-2                chunkBytes + etiqueta de 16 bytes
 *   último trozo                ≤ chunkBytes + etiqueta de 16 bytes
 * ```
 * Los trozos NO llevan envoltorio propio: sólo el texto cifrado y su etiqueta Poly1305.
 *
 * NONCE: ChaCha20-Poly1305 con nonce de 12 bytes = nonceSalt(4) ‖ contador(8 BE).
 *
 * AAD: `"TCV1/chk" ‖ contador(4 BE) ‖ bandera` (1 si es el último trozo). Mover un trozo de
 * posición o truncar la cola hace fallar la autenticación.
 *
 * Para descifrar: openHeader con la privada, luego streamKey(32) + nonceSalt(4).
 * En RAM sólo hay un bloque a la vez.
 */
object ChunkedBlob {

    const val VERSION = 1
    const val MEDIA_TYPE = "video/mp4"

    /** 64 KiB. */
    const val CHUNK_BYTES = 64 * 1024

    const val NONCE_SALT_BYTES = 4
    const val TAG_BYTES = 16
    const val STREAM_KEY_BYTES = 32

    /** Lo que pesa el prefijo fijo del preámbulo: `TCV1` + el tamaño del cuerpo. */
    const val PREFIX_BYTES = 8

    private const val MAX_HEADER_LEN = 2_000_000

    val MAGIC: ByteArray = "TCV1".toByteArray(Charsets.UTF_8)

    private val AAD_PREFIX = "TCV1/chk".toByteArray(Charsets.UTF_8)

    private val random = SecureRandom()

    /** Todo fallo de descifrado o de formato se reporta igual: DECRYPT_FAILED. */
    private fun fail(): Nothing = throw CryptoException(CryptoException.Reason.DECRYPT_FAILED)

    /**
     * size lets a caller test a partly filled buffer. Fewer than 4 bytes is never chunked.
     */
    fun isChunked(bytes: ByteArray, size: Int = bytes.size): Boolean =
        size >= MAGIC.size && MAGIC.indices.all { bytes[it] == MAGIC[it] }

    @Serializable
    data class StreamHeader(
        val v: Int = VERSION,
        val mediaType: String = MEDIA_TYPE,
        val chunkBytes: Int = CHUNK_BYTES,
        val plaintextSize: Long,
        val chunkCount: Int,
        val nonceSalt: String,
        val streamKey: String,
    ) {
        fun validate() {
            // Only a version mismatch gets its own reason. Every other field error goes through
            // fail().
            if (v != VERSION) throw CryptoException(CryptoException.Reason.UNSUPPORTED_VERSION)
            if (mediaType != MEDIA_TYPE) fail()
            // This bound caps every buffer sized from the header at 256 KiB + 16.
            if (chunkBytes !in 16 * 1024..256 * 1024) fail()
            if (plaintextSize !in 1..AttachmentLimits.MAX_LARGE_VIDEO_WIRE_BYTES) fail()
            if (salt().size != NONCE_SALT_BYTES || key().size != STREAM_KEY_BYTES) {
                throw CryptoException(CryptoException.Reason.INVALID_KEY)
            }
            // Ceiling division. For example, 150000 bytes at 65536 per chunk gives 3 chunks, and
            // the last one holds 150000 - 131072 = 18928 bytes.
            val expected = ((plaintextSize + chunkBytes - 1) / chunkBytes)
            // chunkCount is compared as a Long so that a count which does not fit the expected
            // value can't match by overflow.
            if (chunkCount.toLong() != expected || chunkCount <= 0) fail()
        }

        /** Lo que le corresponde a este trozo sin su etiqueta de autenticación. */
        fun plaintextBytes(index: Int): Int =
            if (index < chunkCount - 1) chunkBytes
            else (plaintextSize - chunkBytes.toLong() * (chunkCount - 1)).toInt()

        /** Bytes de este trozo cifrado, etiqueta incluida. */
        fun cipherBytes(index: Int): Int = plaintextBytes(index) + TAG_BYTES
        /**
         * The offset is relative to the first chunk, with no preamble. It assumes that every chunk
         * before index is full. For example, index 2 at 64 KiB is 2 * 65552 = 131104.
         */
        fun cipherOffset(index: Int): Long = index.toLong() * (chunkBytes + TAG_BYTES)

        /** Lo que pesa el cuerpo cifrado completo, en bytes netos. */
        val cipherSize: Long get() = plaintextSize + chunkCount.toLong() * TAG_BYTES

        internal fun salt(): ByteArray = decode(nonceSalt)
        internal fun key(): ByteArray = decode(streamKey)

        private fun decode(encoded: String): ByteArray =
            try {
                // A malformed string is reported as INVALID_KEY, not as a format error.
                Base64.getDecoder().decode(encoded)
            } catch (_: IllegalArgumentException) {
                throw CryptoException(CryptoException.Reason.INVALID_KEY)
            }
    }

    /**
     * Big-endian. For example, 70000 becomes 00 01 11 70.
     */
    private val Int.u32: ByteArray get() = byteArrayOf(
        (this ushr 24).toByte(), (this ushr 16).toByte(),
        (this ushr 8).toByte(), toByte(),
    )

    /**
     * Only the low 32 bits are kept.
     */
    private val Long.u32: ByteArray
        get() = ByteArray(4) { i -> ((this ushr (24 - 8 * i)) and 0xFF).toByte() }

    private val Long.u64: ByteArray
        get() = ByteArray(8) { i -> ((this ushr (56 - 8 * i)) and 0xFF).toByte() }

    private fun cipher(encrypt: Boolean, header: StreamHeader, index: Int): ChaCha20Poly1305 {
        val last = index == header.chunkCount - 1
        // 4 salt bytes plus an 8-byte big-endian index make the 12-byte nonce. It never repeats
        // within one header, because the index is unique per chunk.
        val nonce = header.salt() + index.toLong().u64
        // Binding the index and the last flag means a chunk only opens at the position it was
        // sealed for. A full chunk presented as the last one fails authentication.
        val aad = AAD_PREFIX + index.toLong().u32 + byteArrayOf(if (last) 1 else 0)
        return ChaCha20Poly1305().apply {
            init(encrypt, AEADParameters(KeyParameter(header.key()), 128, nonce, aad))
        }
    }

    /** Sella UN trozo sobre [out] y devuelve cuántos bytes ocupa (datos + etiqueta). */
    fun sealChunk(header: StreamHeader, index: Int, plain: ByteArray, plainSize: Int, out: ByteArray): Int =
        cipher(true, header, index).run {
            val n = processBytes(plain, 0, plainSize, out, 0)
            // doFinal writes any remaining bytes plus the tag. out must hold plainSize + 16.
            n + doFinal(out, n)
        }

    fun openChunk(
        header: StreamHeader,
        index: Int,
        cipher: ByteArray,
        offset: Int,
        cipherSize: Int,
        out: ByteArray,
    ): Int {
        if (index !in 0 until header.chunkCount) fail()
        // The size is checked before the cipher runs, so a short or long chunk fails like a bad
        // tag.
        if (cipherSize != header.cipherBytes(index)) fail()
        val chunkCipher = cipher(false, header, index)
        return try {
            val n = chunkCipher.processBytes(cipher, offset, cipherSize, out, 0)
            // doFinal verifies the 16-byte tag and returns what remains. On success the total is
            // cipherSize - 16.
            n + chunkCipher.doFinal(out, n)
        } catch (_: InvalidCipherTextException) {
            fail()
        }
    }

    /** Manda a sellar la cabecera con [target] y le antepone `TCV1` y la longitud del sellado. */
    fun preamble(
        header: StreamHeader,
        target: SealTarget,
        senderId: String,
        recipientId: String,
        context: String,
        label: String,
    ): ByteArray {
        val sealed = FileTransfer.sealBlob(
            truchiJson.encodeToString(StreamHeader.serializer(), header).toByteArray(Charsets.UTF_8),
            target, senderId, recipientId, context, label,
        )
        return ByteArrayOutputStream(PREFIX_BYTES + sealed.size).apply {
            write(MAGIC)
            write(sealed.size.u32)
            write(sealed)
        }.toByteArray()
    }

    /** Abre un blob ya completo en memoria y devuelve el vídeo en claro. */
    fun open(
        bytes: ByteArray,
        keys: LocalKeys,
        senderId: String,
        recipientId: String,
        context: String? = null,
        onPrekeyId: (Int?) -> Unit = {},
    ): ByteArray {
        val input = bytes.inputStream()
        // This leaves input positioned at the first chunk.
        val envelope = readPreamble(input)
        val header = openHeader(envelope, keys, senderId, recipientId, context)

        // El cuerpo debe medir exactamente lo que dice la cabecera.
        if (input.available().toLong() != header.cipherSize) fail()

        val motherGzip = ByteArrayOutputStream(header.plaintextSize.toInt())
        val cipherBuf = ByteArray(header.chunkBytes + TAG_BYTES)
        val plainBuf = ByteArray(header.chunkBytes)
        for (index in 0 until header.chunkCount) {
            val cipherSize = header.cipherBytes(index)
            if (!readFully(input, cipherBuf, cipherSize)) fail()
            motherGzip.write(plainBuf, 0, openChunk(header, index, cipherBuf, 0, cipherSize, plainBuf))
        }
        if (input.read() != -1) fail()

        val mother = motherGzip.toByteArray()
        // onPrekeyId runs only after every chunk has authenticated and the length matched. On any
        // failure it is never called.
        onPrekeyId(envelope.prekeyId)
        return mother
    }

    /**
     * Monta el preámbulo y cifra todos los trozos de golpe, en memoria. El envío trozo a trozo
     * va mediante [preamble] y [sealChunks].
     */
    fun seal(
        plain: ByteArray,
        target: SealTarget,
        senderId: String,
        recipientId: String,
        context: String,
        label: String,
    ): ByteArray {
        val header = newHeader(plain.size.toLong())
        return ByteArrayOutputStream().run {
            write(preamble(header, target, senderId, recipientId, context, label))
            sealChunks(header, plain.inputStream(), this)
            toByteArray()
        }
    }

    // ---- La cabecera ---------------------------------------------------------------------------

    /** Una cabecera nueva para un vídeo de [plaintextSize] bytes, con su clave de trozos. */
    fun newHeader(plaintextSize: Long): StreamHeader {
        require(plaintextSize > 0) { "un vídeo vacío no se sella" }
        val chunkCount = (plaintextSize + CHUNK_BYTES - 1) / CHUNK_BYTES
        // chunkCount must fit an Int for indices and AAD.
        require(chunkCount <= Int.MAX_VALUE)
        val encoder = Base64.getEncoder()
        return StreamHeader(
            plaintextSize = plaintextSize,
            chunkCount = chunkCount.toInt(),
            // Ni la sal ni la clave pueden salir todo ceros.
            nonceSalt = encoder.encodeToString(randomNonZero(NONCE_SALT_BYTES)),
            streamKey = encoder.encodeToString(randomNonZero(STREAM_KEY_BYTES)),
        ).also { it.validate() }
    }

    fun decodeHeader(bytes: ByteArray): StreamHeader = try {
        // kotlinx.serialization errors are IllegalArgumentException subclasses, so bad JSON ends
        // in fail().
        truchiJson.decodeFromString(StreamHeader.serializer(), bytes.toString(Charsets.UTF_8))
    } catch (_: IllegalArgumentException) {
        fail()
    }.also { it.validate() }

    fun encodeHeader(header: StreamHeader): ByteArray =
        truchiJson.encodeToString(StreamHeader.serializer(), header).toByteArray(Charsets.UTF_8)

    private fun randomNonZero(size: Int): ByteArray {
        while (true) {
            val out = ByteArray(size)
            random.nextBytes(out)
            // The loop retries until at least one byte is non-zero.
            if (out.any { it.toInt() != 0 }) return out
        }
    }

    // ---- Remitente -----------------------------------------------------------------------------

    /** Cifra [input] en trozos independientes y los vuelca a [output]. [onProgress] recibe el
     *  número de bytes en claro ya procesados. */
    fun sealChunks(
        header: StreamHeader,
        input: InputStream,
        output: OutputStream,
        onProgress: (Long) -> Unit = {},
    ) {
        val plainBuf = ByteArray(header.chunkBytes)
        val cipherBuf = ByteArray(header.chunkBytes + TAG_BYTES)
        var done = 0L
        for (index in 0 until header.chunkCount) {
            val plainSize = header.plaintextBytes(index)
            if (!readFully(input, plainBuf, plainSize)) {
                throw EOFException("el vídeo se acabó antes de tiempo")
            }
            output.write(cipherBuf, 0, sealChunk(header, index, plainBuf, plainSize, cipherBuf))
            done += plainSize
            onProgress(done)
        }
        // Borra del búfer el último texto en claro.
        plainBuf.fill(0)

        // El fichero mide lo que la cabecera dice, ni un byte más.
        if (input.read() != -1) error("el vídeo es más largo de lo que dice su cabecera")
    }

    /** Lee los trozos de [input], autentica cada uno y copia su texto cifrado a [output].
     *  [onChunk] recibe cada trozo ya descifrado; [onProgress], los bytes en claro acumulados. */
    fun receiveChunks(
        header: StreamHeader,
        input: InputStream,
        output: OutputStream,
        onChunk: ((index: Int, plain: ByteArray, plainSize: Int) -> Unit)? = null,
        onProgress: (Long) -> Unit = {},
    ) {
        val cipherBuf = ByteArray(header.chunkBytes + TAG_BYTES)
        val plainBuf = ByteArray(header.chunkBytes)
        var done = 0L
        for (index in 0 until header.chunkCount) {
            val cipherSize = header.cipherBytes(index)
            if (!readFully(input, cipherBuf, cipherSize)) fail()
            val plainSize = openChunk(header, index, cipherBuf, 0, cipherSize, plainBuf)
            done += plainSize
            // A [output] va el trozo tal cual llegó, todavía cifrado.
            output.write(cipherBuf, 0, cipherSize)
            // Se vacía [output] antes de entregar cada trozo descifrado.
            if (onChunk != null) {
                // The flush runs before onChunk, so the chunk's ciphertext is already in output
                // when the callback sees its plaintext.
                output.flush()
                onChunk(index, plainBuf, plainSize)
            }
            onProgress(done)
        }
        // Igual que en el remitente: se borra el búfer en claro.
        plainBuf.fill(0)
        // By this point every chunk has been written to output, so trailing bytes fail after the
        // fact.
        if (input.read() != -1) fail()
    }

    /** Lee exactamente [size] bytes; devuelve false si el flujo se acaba antes. */
    private fun readFully(input: InputStream, buf: ByteArray, size: Int = buf.size): Boolean {
        var off = 0
        while (off < size) {
            val n = input.read(buf, off, size - off)
            // Only -1 means end of stream. The loop exits once size bytes have arrived.
            if (n < 0) return false
            off += n
        }
        return true
    }

    private fun readUint32(bytes: ByteArray, offset: Int): Long =
        (0 until 4).fold(0L) { acc, i -> (acc shl 8) or (bytes[offset + i].toLong() and 0xFF) }

    /** Lee el prefijo `TCV1` + longitud y el [Envelope] que sella la cabecera. */
    fun readPreamble(input: InputStream): Envelope {
        val prefix = ByteArray(PREFIX_BYTES)
        if (!readFully(input, prefix) || !isChunked(prefix)) fail()
        // The length comes from the untrusted input. The bound keeps the allocation under
        // MAX_HEADER_LEN.
        val bodySize = readUint32(prefix, MAGIC.size).takeIf { it > 2 && it < MAX_HEADER_LEN }
            ?.toInt()
            ?: fail()
        val body = ByteArray(bodySize)
        if (!readFully(input, body)) fail()
        return try {
            truchiJson.decodeFromString(Envelope.serializer(), body.toString(Charsets.UTF_8))
        } catch (_: IllegalArgumentException) {
            fail()
        }
    }

    fun openHeader(
        envelope: Envelope,
        keys: LocalKeys,
        senderId: String,
        recipientId: String,
        context: String? = null,
    ): StreamHeader =
        decodeHeader(keys.open(envelope, senderId, recipientId, context))

    // ---- Destinatario --------------------------------------------------------------------------

    /** Acceso aleatorio al vídeo en claro sobre un fichero de trozos sellados. */
    class Reader(
        private val raf: RandomAccessFile,
        private val header: StreamHeader,
        private val await: ((Int) -> Unit)?,
    ) : Closeable {
        constructor(file: File, header: StreamHeader) : this(RandomAccessFile(file, "r"), header, null)

        private val sealed = ByteArray(header.chunkBytes + TAG_BYTES)
        private val plain = ByteArray(header.chunkBytes)
        private var cached = -1
        private var cachedSize = 0

        init {
            // Sin [await] el fichero ya debe estar completo.
            if (await == null && raf.length() != header.cipherSize) {
                raf.close()
                fail()
            }
        }

        val size: Long get() = header.plaintextSize

        /** Lee como un `pread`. Antes de cargar un trozo se avisa a [await] con su índice. */
        fun read(offset: Long, buf: ByteArray, off: Int, len: Int): Int {
            if (offset >= header.plaintextSize) return -1
            if (len == 0) return 0
            val index = (offset / header.chunkBytes).toInt()
            if (index != cached) {
                val cipherSize = header.cipherBytes(index)
                // The cache is cleared before loading. If await, readFully or openChunk throws,
                // plain may already be partly overwritten and must not be served as chunk cached.
                cached = -1
                // await is called before the seek, so a caller can block here until chunk index
                // has been written to the file.
                await?.invoke(index)
                raf.seek(header.cipherOffset(index))
                raf.readFully(sealed, 0, cipherSize)
                cachedSize = openChunk(header, index, sealed, 0, cipherSize, plain)
                cached = index
            }
            // Offset inside the decrypted chunk. For example, with 64 KiB chunks, offset 200000
            // gives index 3 and within 200000 - 196608 = 3392. The read never crosses into the
            // next chunk, so it can return fewer than len bytes.
            val within = (offset - index.toLong() * header.chunkBytes).toInt()
            val n = minOf(len, cachedSize - within)
            System.arraycopy(plain, within, buf, off, n)
            return n
        }

        /** Un [InputStream] secuencial sobre [read]. */
        fun stream(): InputStream = object : InputStream() {
            private var at = 0L
            private val one = ByteArray(1)

            override fun read(buf: ByteArray, off: Int, len: Int): Int =
                this@Reader.read(at, buf, off, len).also { if (it > 0) at += it }

            // Masking keeps byte 0xFF distinct from the -1 end marker.
            override fun read(): Int = if (read(one, 0, 1) <= 0) -1 else one[0].toInt() and 0xFF
        }

        override fun close() {
            // Only plain holds decrypted data, and sealed is ciphertext.
            plain.fill(0)
            raf.close()
        }
    }
}
