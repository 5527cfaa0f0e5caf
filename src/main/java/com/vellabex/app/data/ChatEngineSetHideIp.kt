package com.vellabex.app.data

import kotlinx.coroutines.flow.update

/** Turns "Hide My IP in Calls" on or off and persists it; the next call follows it (EngineCallHost.relayOnly). */
fun ChatEngine.setHideIp(hide: Boolean) {
    if (hide == saved.hideIp) return
    saved = saved.copy(hideIp = hide)
    _state.update { it.copy(hideIp = hide) }
    persistState()
}
