/*
 * Tap handler whose result depends on shared Compose state: captionEditing picks the branch, and
 * playing is flipped in place so readers recompose.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

private class VideoComposerPlayTap(
    private val focus: FocusManager,
    private val captionEditing: MutableState<Boolean>,
    private val playing: MutableState<Boolean>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // While the caption is being edited a tap only clears focus; otherwise it toggles playback.
        detectTapGestures(onTap = {
            if (captionEditing.value) {
                // Playback stays as it was, so leaving the caption never starts or stops the
                // video.
                focus.clearFocus()
            } else {
                // Each tap inverts the current value: false becomes true, true becomes false.
                playing.value = !playing.value
            }
        })
    }
}
