package com.vellabex.app.ui

import androidx.compose.runtime.MutableState
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.VideoShown
import com.vellabex.app.data.closeVideo
import com.vellabex.app.ui.screens.ViewerItem

/** Abre en el visor el vídeo mostrado si está en la galería; si no está, cierra el vídeo. */
internal fun openSharedVideo(
    shownVideo: VideoShown?,
    viewed: String?,
    gallery: List<ViewerItem>,
    engine: ChatEngine,
    viewing: MutableState<String?>,
) {
    val key = shownVideo?.key ?: return
    if (viewed != null) return // el visor ya está abierto
    // Matches the gallery by key but stores the item id; with no matching item, the video is
    // closed instead.
    gallery.firstOrNull { it.key == key }?.let {
        viewing.value = it.id
    } ?: engine.closeVideo()
}
