package com.vellabex.app.data

/** Opens the joined invite once the app is in the foreground. */
internal class ForegroundInviteOpener(private val engine: ChatEngine) {
    /**
     * Returns openJoinedInvite's result; no foreground check happens in this class.
     */
    suspend operator fun invoke() = engine.openJoinedInvite()
}
