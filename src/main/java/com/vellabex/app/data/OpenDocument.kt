package com.vellabex.app.data

/** The document viewer open on a document of [conversationId]. */
data class OpenDocument(val conversationId: String)
