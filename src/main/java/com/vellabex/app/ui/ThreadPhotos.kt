package com.vellabex.app.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.asImageBitmap
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.EngineState
import com.vellabex.app.data.closeViewOnce
import com.vellabex.app.data.photo
import com.vellabex.app.data.photoThumbnail
import com.vellabex.app.data.saveToGallery
import com.vellabex.app.data.shareSelected
import com.vellabex.app.data.sendDocuments
import com.vellabex.app.data.sendPhotos
import com.vellabex.app.data.sendStaged
import com.vellabex.app.data.shareSelected
import com.vellabex.app.data.stageCamera
import com.vellabex.app.ui.screens.AttachmentSheetScreen
import com.vellabex.app.ui.screens.CameraScreen
import com.vellabex.app.ui.screens.PhotoComposer
import com.vellabex.app.ui.screens.PhotoViewer
import com.vellabex.app.ui.screens.ViewerItem
import com.vellabex.app.ui.screens.ViewOnceViewer
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.AttachmentLimits
import com.vellabex.core.protocol.showsAsPhoto
import com.vellabex.core.session.StoredAttachment

/**
 * The open chat's photo screens over the thread: the attach sheet with the system photo picker and
 * the camera, the
 * composer of a staged photo, the viewer of the chat's photos (swipe, zoom, save) and the view-once
 * viewer.
 */
@Composable
internal fun ThreadPhotos(
    engine: ChatEngine, state: EngineState, conversationId: String, sheet: MutableState<Boolean>, viewing: MutableState<String?>,
    onContact: () -> Unit = {}, onLocation: () -> Unit = {},
) {
    val camera = remember { mutableStateOf(false) }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(AttachmentLimits.MAX_PICKED)) { uris ->
        if (uris.isNotEmpty()) engine.sendPhotos(conversationId, uris)
    }
    val files = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        if (uris.isNotEmpty()) engine.sendDocuments(conversationId, uris)
    }
    if (sheet.value) AttachmentSheetScreen(
        onPhotos = {
            sheet.value = false
            picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        },
        onCamera = {
            sheet.value = false
            camera.value = true
        },
        onDismiss = { sheet.value = false },
        onContact = {
            sheet.value = false
            onContact()
        },
        onLocation = {
            sheet.value = false
            onLocation()
        },
        onFiles = {
            sheet.value = false
            if (runCatching { files.launch(arrayOf("*/*")) }.isFailure) engine.notify(L("home.noFilePicker"))
        },
    )
    if (camera.value) CameraScreen(
        onCapture = { jpeg, rotation ->
            camera.value = false
            engine.stageCamera(conversationId, jpeg, rotation)
        },
        onError = { engine.notify(L("camera.photoFailed")) },
        onDismiss = { camera.value = false },
    )
    state.staged?.takeIf { it.conversationId == conversationId }?.let { staged ->
        PhotoComposer(staged, onDone = { edit, caption, viewOnce -> engine.sendStaged(edit, caption, viewOnce) }, onClose = remember(engine) { DiscardStagedRef(engine) })
    }
    viewing.value?.let { selected ->
        val items = state.threads[conversationId].orEmpty().mapNotNull { m ->
            m.attachment?.takeIf { !m.locallyDeleted && it.showsAsPhoto(m.mine) && (m.mine || it.state == StoredAttachment.READY) }
                ?.let { ViewerItem(m.id, it.key, it.name) }
        }
        PhotoViewer(
            items, selected, onPageSettled = {},
            loadFull = { id -> engine.photo(id)?.asImageBitmap() },
            loadThumbnail = { key -> engine.photoThumbnail(key)?.asImageBitmap() },
            cachedThumbnail = { null }, video = null, onVideoPrepared = {},
            onSave = { engine.saveToGallery(conversationId, it.id) }, onShare = { engine.shareSelected(conversationId, setOf(it.id)) },
            onClose = { viewing.value = null },
        )
    }
    state.viewOnce?.let { shown ->
        val bitmap = remember(shown) { shown.photo?.asImageBitmap() }
        ViewOnceViewer(bitmap, onClose = { engine.closeViewOnce() })
    }
}
