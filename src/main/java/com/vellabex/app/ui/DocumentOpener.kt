package com.vellabex.app.ui

import android.content.Context

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.DocumentLoad
import com.vellabex.app.data.OpenDocument
import com.vellabex.app.data.PdfPages
import com.vellabex.app.data.loadDocument
import com.vellabex.app.ui.screens.OpenedDocument
import com.vellabex.app.ui.screens.ViewerDocument

/**
 * Resolves a viewer document into something the viewer can show: fetch the bytes, then open
 * them as PDF pages.
 */
internal class DocumentOpener(
    private val engine: ChatEngine,
    private val document: OpenDocument,
    private val context: Context,
) : suspend (ViewerDocument) -> OpenedDocument? {
    /**
     * Each DocumentLoad outcome must return here, and the when has no fallback, so a new
     * DocumentLoad subtype needs its own branch before this compiles.
     */
    override suspend fun invoke(viewerDocument: ViewerDocument): OpenedDocument? {
        // The conversation is fixed when this is built; only the document id varies per call.
        when (val load = engine.loadDocument(document.conversationId, viewerDocument.id)) {
            is DocumentLoad.Failed -> return OpenedDocument.Failed(load.message)
            is DocumentLoad.Bytes -> {
                val pages = PdfPages.open(context, load.bytes)
                // The bytes arrived, so a null here is "can't show it", not "couldn't fetch it".
                return if (pages != null) OpenedDocument.Pages(load.key, pages)
                    else OpenedDocument.Unreadable(load.key)
            }
        }
    }
}
