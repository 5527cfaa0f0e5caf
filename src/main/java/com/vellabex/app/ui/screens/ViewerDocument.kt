package com.vellabex.app.ui.screens

/** The document open in the viewer: the message [id] that carries it and its file [name]. */
data class ViewerDocument(val id: String, val name: String)
