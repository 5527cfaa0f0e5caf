package com.vellabex.app.data

/**
 * Sets (or clears, with a null [sound]) the per-contact call ringtone.
 *
 * [name] is the display label stored alongside [sound]; it is cleared when [sound] is null.
 */
suspend fun ChatEngine.setCallSound(conversationId: String, sound: String?, name: String?) {
    // An unknown conversation returns without changing anything.
    val peerId = saved.conversations.firstOrNull { it.id == conversationId }?.peerId ?: return
    // Clearing the sound also drops its label, so a stale name never outlives its ringtone.
    updatePeer(peerId) { it.copy(callSound = sound, callSoundName = if (sound != null) name else null) }
}
