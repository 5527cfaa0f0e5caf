package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

// Opens the chat thread for the given conversation id.
private fun openThreadAction(engine: ChatEngine): (String) -> Unit = engine::openThread
