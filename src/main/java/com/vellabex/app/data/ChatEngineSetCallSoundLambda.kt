/*
 * Looks up a conversation by id and rewrites its peer's call tone through the engine. Unknown
 * conversations and conversations without a peer are left untouched, and the companion applies the
 * same rule to a given PeerSettings.
 */
package com.vellabex.app.data

import com.vellabex.core.session.PeerSettings

/** Set a peer conversation's call-ring tone and its display name. */
internal class ChatEngineSetCallSoundLambda(val engine: ChatEngine,
                                             val conversationId: String,
                                             val sound: String?,
                                             val name: String?) {

    suspend operator fun invoke() {
        val conv = engine.saved.conversations.firstOrNull { it.id == conversationId } ?: return
        // A null sound clears both fields, e.g. sound=null, name="Bell" stores callToneName=null.
        conv.peerId?.let { engine.updatePeer(it) { s -> s.copy(callTone = sound, callToneName = if (sound == null) null else name) } }
    }

    companion object {
        /** Set a peer's call-ring tone; the name is dropped when the tone is cleared. */
        fun settingsLambda(sound: String?, name: String?, s: PeerSettings) = s.copy(callTone = sound, callToneName = if (sound == null) null else name)
    }
}
