package com.vellabex.app.data

/** Forwards the player's finished-note callback to [ChatEngine.onVoiceFinished]. */
internal class VoiceFinishedHandler(private val engine: ChatEngine) : (String) -> Boolean {
    /**
     * Passes the engine's Boolean result back to the caller unchanged.
     */
    override fun invoke(key: String): Boolean = engine.onVoiceFinished(key)
}
