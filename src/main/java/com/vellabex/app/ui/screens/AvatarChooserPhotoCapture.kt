package com.vellabex.app.ui.screens

import androidx.compose.runtime.MutableState
import com.vellabex.app.data.Photos
import com.vellabex.core.i18n.L
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AvatarChooserPhotoCapture(
    private val onFail: (String) -> Unit,
    private val jpeg: ByteArray,
    private val rotation: Int,
    private val captured: MutableState<ByteArray?>,
) {

    suspend fun capture() {
        // Only the crop runs on the default dispatcher; the result is handled back on the caller's context.
        val square = withContext(Dispatchers.Default) { Photos.avatarFromCamera(jpeg, rotation) }
        // A null crop reports the localized failure text and skips setCaptured entirely.
        if (square == null) {
            onFail(L("camera.photoFailed"))
        } else {
            setCaptured(captured, square)
        }
    }
}
