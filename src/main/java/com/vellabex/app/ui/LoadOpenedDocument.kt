/*
 * Turns a ViewerDocument into an OpenedDocument for the screen in two steps. It first asks the
 * engine for the document's bytes, using the conversation id and the viewer document's id. It then
 * hands those bytes to PdfPages for opening.
 */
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
 * Holds one OpenDocument, its engine and a Context, so each call needs only the ViewerDocument
 * that is being shown.
 */
private class LoadOpenedDocument(
    private val engine: ChatEngine,
    private val document: OpenDocument,
    private val context: Context,
) {
    /** Loads the document's bytes and opens them as PDF pages; unreadable when no pages come out. */
    suspend operator fun invoke(viewerDocument: ViewerDocument): OpenedDocument =
        when (val load = engine.loadDocument(document.conversationId, viewerDocument.id)) {
            is DocumentLoad.Failed -> OpenedDocument.Failed(load.message)
            is DocumentLoad.Bytes ->
                PdfPages.open(context, load.bytes)
                    ?.let { OpenedDocument.Pages(load.key, it) }
                    ?: OpenedDocument.Unreadable(load.key)
        }
}
