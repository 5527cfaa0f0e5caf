package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.email

// Emails the given address.
internal fun emailAction(engine: ChatEngine): (String) -> Unit = engine::email
