package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

// Emails the given address.
private fun emailAction(engine: ChatEngine): (String) -> Unit = engine::email
