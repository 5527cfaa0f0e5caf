package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

// Closes the view-once viewer.
private fun closeViewOnceAction(engine: ChatEngine): () -> Unit = engine::closeViewOnce
