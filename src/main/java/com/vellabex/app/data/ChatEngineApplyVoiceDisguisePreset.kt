package com.vellabex.app.data

import com.vellabex.core.protocol.VoiceDisguise

/**
 * Apply a voice-disguise [preset] to [conversationId]'s contact.
 * Presets outside [VoiceDisguise.PRESETS] are ignored.
 */
internal suspend fun ChatEngine.applyVoiceDisguisePreset(
    preset: Int,
    conversationId: String,
) {
    // Checked first, so an invalid preset returns before any conversation lookup or stored change.
    if (preset !in VoiceDisguise.PRESETS) return
    val peerId = saved.conversations.firstOrNull { it.id == conversationId }?.peerId ?: return
    updatePeer(peerId) { it.copy(voiceDisguisePreset = preset) }
}
