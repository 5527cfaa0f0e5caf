package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

// Clears the call history.
internal fun clearCallHistoryAction(engine: ChatEngine): () -> Unit = engine::clearCallHistory
