package com.vellabex.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.EngineState
import com.vellabex.app.data.openDocument
import com.vellabex.app.data.saveToDownloads
import com.vellabex.app.ui.screens.DocumentViewer
import com.vellabex.app.ui.screens.ViewerDocument

/** Opens the file of [messageId] (a message of [conversationId]) in the document viewer. */
internal fun openFile(engine: ChatEngine, conversationId: String, messageId: String, reading: MutableState<ViewerDocument?>) {
    val att = engine.state.value.threads[conversationId]?.firstOrNull { it.id == messageId }?.attachment ?: return
    reading.value = ViewerDocument(messageId, att.name)
    engine.openDocument(conversationId)
}

/** The document viewer over the chat (its thread or its info page) while the engine has one open there. */
@Composable
internal fun ThreadDocument(engine: ChatEngine, state: EngineState, conversationId: String, reading: MutableState<ViewerDocument?>) {
    val document = reading.value ?: return
    val open = state.document?.takeIf { it.conversationId == conversationId } ?: return
    val context = LocalContext.current
    DocumentViewer(
        document, remember(engine, open) { DocumentOpener(engine, open, context) }, engine.scope,
        onShare = remember(engine) { ShareRef(engine) }, onSave = { engine.saveToDownloads(conversationId, document.id) },
        onOpenElsewhere = remember(engine) { OpenElsewhereRef(engine) }, onClose = remember(engine) { CloseDocumentRef(engine) },
    )
}
