package com.vellabex.app.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Renders a PDF's first-page thumbnail off the main thread and stamps its
 * width/height onto every message whose attachment has the same key.
 */
internal class AddPdfThumbnailJob(
    private val engine: ChatEngine,
    private val conversationId: String,
    private val key: String,
) {
    /**
     * A null render result returns early and leaves every message unchanged.
     */
    suspend operator fun invoke() {
        val out = withContext(Dispatchers.IO) { engine.addPdfThumbnailPage(key, conversationId) } ?: return
        // Every message whose attachment has this key gets the same width and height, so repeated
        // copies of one attachment stay consistent.
        engine.updateMessages(conversationId) { list ->
            list.map { m ->
                if (m.attachment?.key == key) m.copy(
                    attachment = m.attachment?.copy(width = out.width, height = out.height)
                ) else m
            }
        }
    }
}
