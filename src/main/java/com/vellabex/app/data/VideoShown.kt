package com.vellabex.app.data

import com.vellabex.core.protocol.ChunkedBlob
import com.vellabex.core.protocol.VideoStream
import java.io.File

/** A received video being shown: either a decrypted [file] with its [header], or a [stream]
 * whose bytes are still arriving. */
class VideoShown(
    val conversationId: String,
    val key: String,
    val name: String,
    val file: File? = null,
    val header: ChunkedBlob.StreamHeader? = null,
    val stream: VideoStream? = null,
) {
    /** Both the file and its header are available. */
    val done: Boolean get() = file != null && header != null
    /** Nothing is playing yet, only waiting. */
    val waiting: Boolean get() = !done && stream == null
}
