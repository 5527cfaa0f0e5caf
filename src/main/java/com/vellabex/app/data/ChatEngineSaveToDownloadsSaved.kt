package com.vellabex.app.data

import com.vellabex.core.protocol.ChunkedBlob
import com.vellabex.core.protocol.isLargeFile
import com.vellabex.core.session.StoredAttachment

/**
 * body of [ChatEngine.saveToDownloads]: large files are streamed from the
 * shared chunks, small ones are read whole and wiped after the export.
 */
internal suspend fun ChatEngine.saveToDownloadsSaved(
    attachment: StoredAttachment,
    key: String,
): Boolean =
    if (attachment.isLargeFile) {
        val (file, header) = sharedChunks(key) ?: return false
        insertDownload(attachment) { out ->
            ChunkedBlob.Reader(file, header).use { reader ->
                reader.stream().copyTo(out, 262144)
            }
        }
    } else {
        // a failed read is treated like a missing file and returns false.
        val data =
            runCatching { files.read(ChatEngine.attachmentFile(key)) }.getOrNull()
                ?: return false
        try {
            insertDownload(attachment) { it.write(data) }
        } finally {
            // the plaintext buffer is zeroed even when the export throws.
            data.fill(0)
        }
    }
