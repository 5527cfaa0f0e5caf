package com.vellabex.app.data

import com.vellabex.core.protocol.ChunkedBlob
import java.io.FilterInputStream
import java.io.InputStream

/** Flujo del reenvío que, al cerrarse, cierra el lector de chunks. */
internal class ForwardLargeFileStream(
    private val reader: ChunkedBlob.Reader,
    stream: InputStream
) : FilterInputStream(stream) {

    /**
     * This closes only the reader. The wrapped stream is not closed here, unlike the default
     * FilterInputStream close.
     */
    override fun close() {
        reader.close()
    }
}
