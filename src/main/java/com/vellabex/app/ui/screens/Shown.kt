package com.vellabex.app.ui.screens

import androidx.compose.ui.graphics.ImageBitmap

/**
 * What the UI shows for an image: the picture once it is ready, progress while loading,
 * or a failure state.
 */
private sealed interface Shown {
    /** The decoded image. */
    data class Ready(val image: ImageBitmap) : Shown

    /** Still loading. */
    data object Loading : Shown

    /** Loading failed. */
    data object Failed : Shown
}
