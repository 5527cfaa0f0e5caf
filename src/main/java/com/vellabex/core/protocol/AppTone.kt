package com.vellabex.core.protocol

/// A selectable tone: its id and the resource backing it.
data class AppTone(
    val id: String,
    /** Name of the backing resource. */
    val resource: String,
) {
    /** Display name, looked up from the tone's id. */
    val title: String
        get() = Tones.name(id)
}
