package com.vellabex.app.ui

import androidx.compose.runtime.MutableState

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.VideoShown
import com.vellabex.app.ui.screens.ViewerItem

import kotlinx.coroutines.CoroutineScope

// While the shown video isn't marked viewed, point the viewer at its gallery item,
// or close the video if the gallery no longer has it.
private suspend fun CoroutineScope.syncViewingItem(
    shown: VideoShown?,
    viewed: String?,
    gallery: List<ViewerItem>,
    engine: ChatEngine,
    viewing: MutableState<String?>,
) {
    // Without a shown video, viewing is left unchanged.
    val key = shown?.key ?: return
    if (viewed == null) {
        val current = gallery.find { it.key == key }
        if (current != null) {
            // Matched by key, but viewing holds the item's id.
            viewing.value = current.id
        } else {
            // No gallery item has the shown key.
            engine.closeVideo()
        }
    }
}
