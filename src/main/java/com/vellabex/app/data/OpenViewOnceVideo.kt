/*
 * Decrypts a view-once video file into plaintext bytes, choosing the chunked or legacy single-blob
 * opener by the file's leading bytes; both receive the local keys, the conversation's trusted
 * identity and id, and sealedTo.
 */
package com.vellabex.app.data

import com.vellabex.core.protocol.ChunkedBlob
import com.vellabex.core.protocol.FileTransfer
import com.vellabex.core.session.StoredConversation
import java.io.File

internal suspend fun openViewOnceVideo(
    engine: ChatEngine,
    file: File,
    conversation: StoredConversation,
    sealedTo: (ByteArray) -> ByteArray?,
): ByteArray? {
    // Chunked bodies are recognised by their magic prefix; anything else is a legacy single blob.
    val magic = ByteArray(ChunkedBlob.MAGIC.size)
    // On a short or empty file, read returns fewer bytes or -1, and that count goes to isChunked.
    val probed = file.inputStream().use { it.read(magic) }
    return if (ChunkedBlob.isChunked(magic, probed)) {
        ChunkedBlob.open(
            file.readBytes(),
            engine.localKeys(),
            engine.trustedIdentity(conversation),
            conversation.id,
            sealedTo,
        )
    } else {
        val opened = FileTransfer.openBlobFile(
            file,
            engine.localKeys(),
            engine.trustedIdentity(conversation),
            conversation.id,
            sealedTo,
        )
        // wipe runs whether or not exact() throws.
        try {
            opened.exact()
        } finally {
            opened.wipe()
        }
    }
}
