/*
 * Voice note display state, playable only when its status is READY.
 */
package com.vellabex.app.ui.screens

data class VoiceNoteUi(
    val key: String,
    val durationMs: Long,
    val status: VoiceStatus,
) {
    val playable: Boolean get() = status == VoiceStatus.READY
}
