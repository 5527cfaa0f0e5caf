package com.vellabex.app.data

/** Indica si el relay está conectado según el estado del engine. */
internal fun relayConnected(state: EngineState): Boolean? = state.relayConnected
