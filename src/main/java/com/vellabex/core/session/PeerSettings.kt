/*
 * Holds one peer's chat preferences as an immutable serializable value; fields missing on decode
 * take the defaults, and title picks the display name.
 */
package com.vellabex.core.session

import kotlinx.serialization.Serializable

@Serializable
data class PeerSettings(
    val blocked: Boolean = false,
    val disappearingSeconds: Int = 0,
    val nickname: String = "",
    val notificationsEnabled: Boolean = true,
    val soundsEnabled: Boolean = true,
    val avatarSymbol: String? = null,
    val avatarIsLocalOverride: Boolean = false,
    val verifiedSafetyNumber: String? = null,
    val messageSound: String? = null,
    val messageSoundName: String? = null,
    val callSound: String? = null,
    val callSoundName: String? = null,
    val voiceDisguisePreset: Int? = null
) {
    fun title(fallback: String): String {
        // A whitespace-only nickname counts as unset: "  Ann " gives "Ann", while "   " gives
        // fallback.
        val trimmed = nickname.trim()
        return if (trimmed.isEmpty()) fallback else trimmed
    }
}
