package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.dial

// Dials the given number.
internal fun dialAction(engine: ChatEngine): (String) -> Unit = engine::dial
