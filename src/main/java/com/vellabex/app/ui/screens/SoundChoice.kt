package com.vellabex.app.ui.screens

import androidx.compose.runtime.Immutable

/** A notification-sound setting. */
@Immutable
data class SoundChoice(
    /** The chosen sound, or `null` when none is set. */
    val sound: String?,
    /** Display name of the sound, when set. */
    val name: String?,
)
