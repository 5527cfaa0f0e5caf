package com.vellabex.app.data

import android.content.ClipboardManager
import kotlinx.coroutines.delay

// Tras 60 s borra el portapapeles, pero SOLO si lo que allí hay sigue siendo el texto copiado.
internal suspend fun clearCopiedSecret(text: String, clipboard: ClipboardManager) {
    delay(60_000)
    // Si no se puede leer el portapapeles, se toma null y no se borra.
    val current = try {
        clipboard.primaryClip?.getItemAt(0)?.text?.toString()
    } catch (_: Throwable) {
        null
    }
    // The check compares content, so a later identical copy is also cleared.
    if (current == text) clipboard.clearPrimaryClip()
}
