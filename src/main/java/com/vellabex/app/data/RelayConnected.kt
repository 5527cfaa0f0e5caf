package com.vellabex.app.data

/** Whether the relay is currently connected. */
internal fun relayConnected(state: EngineState) = state.relayConnected
