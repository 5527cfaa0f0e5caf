/*
 * Opens a view-once video fully in memory. A short read of its leading bytes chooses the chunked
 * opener or the monolithic blob opener, and each gets the same keys, trusted identity,
 * conversation id, file key and optional sealedTo check.
 */
package com.vellabex.app.data

import com.vellabex.core.protocol.ChunkedBlob
import com.vellabex.core.protocol.FileTransfer
import com.vellabex.core.session.StoredConversation
import java.io.File
import java.io.FileInputStream

/** Abre en memoria un vídeo de una sola vista, troceado o monolítico. */
internal fun ChatEngine.readViewOnceVideo(
    file: File,
    conversation: StoredConversation,
    fileKey: String,
    sealedTo: ((ByteArray) -> Boolean)?,
): ByteArray {
    val head = ByteArray(ChunkedBlob.MAGIC.size)
    // On an empty file read returns -1, and a short file gives fewer bytes than the magic size;
    // isChunked is passed that length.
    val headLen = FileInputStream(file).use { it.read(head) }
    if (ChunkedBlob.isChunked(head, headLen)) {
        return ChunkedBlob.open(
            file.readBytes(),
            localKeys(),
            trustedIdentity(conversation),
            conversation.id,
            fileKey,
            sealedTo,
        )
    }
    val opened = FileTransfer.openBlobFile(
        file,
        localKeys(),
        trustedIdentity(conversation),
        conversation.id,
        fileKey,
        sealedTo,
    )
    // The wipe in finally clears the opened buffer whether or not exact() throws.
    return try {
        opened.exact()
    } finally {
        opened.wipe()
    }
}
