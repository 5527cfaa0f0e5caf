package com.vellabex.app.data

/** Asks [ChatEngine.voiceOverCall] whether voice playback is happening over a call. */
internal class VoiceOverCallProbe(private val engine: ChatEngine) : () -> Boolean {
    /**
     * Queries the engine on every call; nothing is cached here.
     */
    override fun invoke(): Boolean = engine.voiceOverCall()
}
