/*
 * Exposes an encrypted video to Media3 as a DataSource that serves byte ranges decrypted from a
 * ChunkedBlob.Reader. The Factory holds a function that produces readers, and each source it
 * creates calls that function on every open, so each source has its own reader. open clamps the
 * requested range to the reader's size and records the position and the remaining bytes. read
 * advances both. close releases the reader and ends the transfer only if an open has set the uri.
 */
package com.vellabex.app.data

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.datasource.BaseDataSource
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import com.vellabex.core.protocol.ChunkedBlob
import com.vellabex.core.protocol.VideoStream
import java.io.File
import java.io.IOException

/**
 * Vídeo cifrado leído por fragmentos: Media3 pide rangos y este origen los descifra sobre un
 * lector de acceso directo. Cada origen abre su propio lector con [open].
 */
class ChunkedVideoSource(
    private val open: () -> ChunkedBlob.Reader,
) : BaseDataSource(/* isNetwork = */ false) {
    private var reader: ChunkedBlob.Reader? = null
    private var uri: Uri? = null
    private var position = 0L
    private var remaining = 0L

    override fun open(dataSpec: DataSpec): Long {
        uri = dataSpec.uri
        transferInitializing(dataSpec)
        val opened = open()
        reader = opened
        // A start equal to the size is allowed and leaves zero bytes remaining, so the first read
        // reports end of input.
        if (dataSpec.position > opened.size) {
            throw IOException("Fuera del vídeo")
        }
        position = dataSpec.position
        // A set length is capped at what is left: with size 1000, position 900 and length 500,
        // remaining is 100.
        remaining = if (dataSpec.length != C.LENGTH_UNSET.toLong()) {
            minOf(dataSpec.length, opened.size - position)
        } else {
            opened.size - position
        }
        transferStarted(dataSpec)
        return remaining
    }

    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        if (readLength == 0) return 0
        if (remaining == 0L) return C.RESULT_END_OF_INPUT
        // Each read is capped at remaining, so a bounded range never reads past its end.
        val read = checkNotNull(reader).read(position, buffer, offset, minOf(readLength.toLong(), remaining).toInt())
        if (read < 0) return C.RESULT_END_OF_INPUT // fragmento dañado: vídeo truncado, no error muerto
        position += read
        remaining -= read
        bytesTransferred(read)
        return read
    }

    override fun getUri(): Uri? = uri

    override fun getResponseHeaders(): Map<String, List<String>> = emptyMap()

    override fun close() {
        reader?.close()
        reader = null
        if (uri != null) {
            uri = null
            transferEnded()
        }
    }

    class Factory(private val open: () -> ChunkedBlob.Reader) : DataSource.Factory {
        /** Vídeo cifrado en un archivo. */
        constructor(messageFile: File, header: ChunkedBlob.StreamHeader) :
            this({ ChunkedBlob.Reader(messageFile, header) })

        /** Vídeo de un [VideoStream]. */
        constructor(stream: VideoStream) : this({ stream.reader() })

        override fun createDataSource(): DataSource = ChunkedVideoSource(open)
    }
}
