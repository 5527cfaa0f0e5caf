package com.vellabex.app.data

import com.vellabex.core.protocol.VoiceDisguise

/** Validates that [preset] is a known [VoiceDisguise] preset id, so an
 *  unknown value is never recorded. */
private fun isVoiceDisguisePreset(preset: Int): Boolean =
    preset in VoiceDisguise.PRESETS

/** Voice-disguise preset is a per-chat setting; a conversation that
 *  has no peer record is a no-op. */
internal suspend fun ChatEngine.applyVoiceDisguisePreset(
    preset: Int,
    conversationId: String,
) {
    // The preset is checked before the lookup, so an unknown id never reaches a peer record, even
    // for an existing chat.
    if (!isVoiceDisguisePreset(preset)) return
    val conv = saved.conversations.firstOrNull { it.id == conversationId } ?: return
    val pid = conv.peerId ?: return
    updatePeer(pid) { it.copy(voiceDisguisePreset = preset) }
}
