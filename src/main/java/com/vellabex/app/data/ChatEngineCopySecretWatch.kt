package com.vellabex.app.data

import android.content.ClipboardManager
import kotlinx.coroutines.delay

// La escucha se instala tras medio segundo y dura hasta cumplir `seconds` en total.
// Si el portapapeles no cambió en ese tiempo, se borra; si cambió, no se toca.
internal suspend fun watchCopiedSecret(clipboard: ClipboardManager, seconds: Long) {
    var changed = false
    val listener = ClipboardManager.OnPrimaryClipChangedListener { changed = true }
    delay(500)
    clipboard.addPrimaryClipChangedListener(listener)
    try {
        // Example: seconds = 5 waits 4500 ms more, 5 s total; seconds below 1 returns at once.
        delay(seconds * 1000 - 500)
    } finally {
        // This also runs on cancellation, which then leaves the clipboard untouched.
        clipboard.removePrimaryClipChangedListener(listener)
    }
    if (!changed) runCatching { clipboard.clearPrimaryClip() }
}
