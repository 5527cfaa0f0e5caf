package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

// Dials the given number.
private fun dialAction(engine: ChatEngine): (String) -> Unit = engine::dial
