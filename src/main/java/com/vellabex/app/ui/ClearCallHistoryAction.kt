package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

// Clears the call history.
private fun clearCallHistoryAction(engine: ChatEngine): () -> Unit = engine::clearCallHistory
