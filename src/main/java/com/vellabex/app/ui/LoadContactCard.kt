package com.vellabex.app.ui

import androidx.compose.runtime.ProduceStateScope

import com.vellabex.app.data.ChatEngine

// Produces the contact card for the given open chat and id.
private suspend fun ProduceStateScope<Any?>.loadContactCard(
    engine: ChatEngine,
    open: String,
    id: String,
) {
    // The produced value is set once, after the engine call returns.
    value = engine.contactCard(open, id)
}
