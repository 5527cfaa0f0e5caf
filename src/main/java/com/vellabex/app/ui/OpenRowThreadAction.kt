package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

// Opens the thread for a chat row.
private fun openRowThreadAction(engine: ChatEngine): (String) -> Unit = engine::openThread
