/*
 * Renders a stored PDF attachment's first page as a thumbnail, saves it under the key's thumbnail
 * file and returns it, or null.
 */
package com.vellabex.app.data

internal suspend fun ChatEngine.addPdfThumbnailPage(key: String, conversationId: String): Photos.Thumbnail? {
    val plain = runCatching { files.read(ChatEngine.attachmentFile(key)) }.getOrNull() ?: return null
    try {
        val thumb = PdfPages.firstPageThumbnail(appContext, plain, plain.size) ?: return null
        files.write(ChatEngine.thumbFile(key), thumb.jpeg, chatId = conversationId)
        return thumb
    } finally {
        // Zeroes the read bytes on every exit, including when no thumbnail results.
        plain.fill(0)
    }
}
