/*
 * Shows the open chat's media screens over its thread, each only while its own state asks for it:
 * the attach sheet (sheet), the camera, the staged-photo and staged-video composers, the
 * outgoing-video bar, the photo and video viewer (viewing) and the view-once viewer. Picker and
 * camera results go to the engine, which stages or sends them. The composers and the bar appear
 * only once the engine's state holds a staged item or outgoing video whose conversationId is this
 * chat's, so another chat's work never shows here. The viewer's pages are rebuilt from the thread
 * on each composition, and viewing holds the selected page, which the thread screen sets.
 */
package com.vellabex.app.ui

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.ChunkedVideoSource
import com.vellabex.app.data.EngineState
import com.vellabex.app.data.closeVideo
import com.vellabex.app.data.closeViewOnce
import com.vellabex.app.data.isVideo
import com.vellabex.app.data.openVideo
import com.vellabex.app.data.photo
import com.vellabex.app.data.photoThumbnail
import com.vellabex.app.data.saveToGallery
import com.vellabex.app.data.saveVideo
import com.vellabex.app.data.shareSelected
import com.vellabex.app.data.sendDocuments
import com.vellabex.app.data.sendPhotos
import com.vellabex.app.data.sendStaged
import com.vellabex.app.data.sendStagedVideo
import com.vellabex.app.data.shareSelected
import com.vellabex.app.data.stageCamera
import com.vellabex.app.data.stageVideo
import com.vellabex.app.ui.screens.AttachmentSheetScreen
import com.vellabex.app.ui.screens.CameraScreen
import com.vellabex.app.ui.screens.OutgoingVideoBar
import com.vellabex.app.ui.screens.OutgoingVideoUi
import com.vellabex.app.ui.screens.PhotoComposer
import com.vellabex.app.ui.screens.PhotoViewer
import com.vellabex.app.ui.screens.VideoComposer
import com.vellabex.app.ui.screens.ViewerItem
import com.vellabex.app.ui.screens.ViewerVideo
import com.vellabex.app.ui.screens.ViewOnceViewer
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.AttachmentLimits
import com.vellabex.core.protocol.FileMeta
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
    // The camera shows while this is true; a capture, a recording or a dismiss sets it back. It is
    // plain remember, so a recreation of the activity closes the camera.
    val camera = remember { mutableStateOf(false) }
    // The picker allows at most AttachmentLimits.MAX_PICKED items, and backing out gives an empty
    // list that does nothing. For example, one picked video is staged for the video composer,
    // while one photo, or a video picked together with a photo, goes straight to sendPhotos.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(AttachmentLimits.MAX_PICKED)) { uris ->
        // One video alone goes to the composer for its trim and caption; the rest go as they are.
        if (uris.size == 1 && engine.isVideo(uris[0])) engine.stageVideo(conversationId, uris[0])
        else if (uris.isNotEmpty()) engine.sendPhotos(conversationId, uris)
    }
    // The launch below allows any MIME type. Every chosen document goes to sendDocuments, and a
    // cancel gives an empty list that is ignored.
    val files = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        if (uris.isNotEmpty()) engine.sendDocuments(conversationId, uris)
    }
    // Every action closes the sheet first, so it never stays under the picker, the camera or the
    // caller's contact and location screens. When the document request can't be launched,
    // runCatching turns the failure into a notice instead of a crash.
    if (sheet.value) AttachmentSheetScreen(
        onPhotos = {
            sheet.value = false
            picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo))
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
    // A still comes back as JPEG bytes with its rotation and is staged for the photo composer. A
    // recording comes back as a file, which is staged by its file URI together with the file
    // itself. An error only notifies, and the camera stays open.
    if (camera.value) CameraScreen(
        onCapture = { jpeg, rotation ->
            camera.value = false
            engine.stageCamera(conversationId, jpeg, rotation)
        },
        onError = { engine.notify(it.message ?: L("camera.photoFailed")) },
        onDismiss = { camera.value = false },
        newRecordingFile = remember(engine) { NewRecordingFileRef(engine) },
        onRecorded = { file ->
            camera.value = false
            engine.stageVideo(conversationId, Uri.fromFile(file), file)
        },
    )
    // Only a staged photo of this chat shows. sendStaged takes no conversation id, so the engine's
    // staged item decides where the photo goes.
    state.staged?.takeIf { it.conversationId == conversationId }?.let { staged ->
        PhotoComposer(staged, onDone = { edit, caption, viewOnce -> engine.sendStaged(edit, caption, viewOnce) }, onClose = remember(engine) { DiscardStagedRef(engine) })
    }
    // The bar shows while this chat's video is being prepared or sent. The fraction is passed only
    // when hasFraction is set, and null otherwise.
    state.outgoingVideo?.takeIf { it.conversationId == conversationId }?.let { o ->
        val poster = remember(o.poster) { o.poster?.asImageBitmap() }
        Box(Modifier.fillMaxSize().statusBarsPadding().padding(top = 64.dp), contentAlignment = Alignment.TopCenter) {
            OutgoingVideoBar(OutgoingVideoUi(o.phase.label, o.fraction.takeIf { o.hasFraction }, poster, o.durationMs, o.fileName, o.fileSize))
        }
    }
    state.stagedVideo?.takeIf { it.conversationId == conversationId }?.let { staged ->
        val caption = remember(staged) { mutableStateOf("") }
        val viewOnce = remember(staged) { mutableStateOf(false) }
        // onDone ignores its fourth argument. The caption and view-once flag that are sent are the
        // ones held here, not values handed back by the composer.
        VideoComposer(
            staged.uri, staged.probe.durationMs, staged.probe.width, staged.probe.height, caption.value, { caption.value = it },
            onDone = { startMs, endMs, muted, _ -> engine.sendStagedVideo(startMs, endMs, muted, caption.value, viewOnce.value) },
            onClose = remember(engine) { DiscardStagedVideo(engine) }, viewOnceAvailable = viewOnce.value, onViewOnce = { viewOnce.value = it },
        )
    }
    // A message becomes a photo page when it isn't deleted on this device, shows as a photo, and
    // is either ours or fully received (READY). Otherwise, a video that isn't deleted and isn't
    // view-once becomes a video page with its duration. Any other message gives no page, so the
    // list can be shorter than the thread.
    val items = state.threads[conversationId].orEmpty().mapNotNull { m ->
        m.attachment?.takeIf { !m.locallyDeleted && it.showsAsPhoto(m.mine) && (m.mine || it.state == StoredAttachment.READY) }
            ?.let { ViewerItem(m.id, it.key, it.name) }
            ?: m.attachment?.takeIf { !m.deleted && it.kind == FileMeta.VIDEO && !it.viewOnce }?.let { ViewerItem(m.id, it.key, it.name, true, it.durationMs) }
    }
    // A video opened elsewhere (EngineState.video) shows in the viewer too.
    LaunchedEffect(state.video?.key) { openSharedVideo(state.video, viewing.value, items, engine, viewing) }
    // The viewer is open while something is selected. Closing it clears the selection and also
    // closes the engine's video.
    viewing.value?.let { selected ->
        // The video of the settled page plays from its sealed copy, or from its stream while it arrives.
        val video = state.video?.let { shown ->
            // A stream that finished keeps playing as it is; the sealed copy only lets it be saved and shared.
            val source = remember(shown.key, shown.stream, shown.file) {
                // A live stream is preferred over the file. The file is used only together with
                // its header, and with neither of them the source is null.
                shown.stream?.let { ChunkedVideoSource.Factory(it) } ?: shown.file?.let { file -> shown.header?.let { ChunkedVideoSource.Factory(file, it) } }
            }
            // The ViewerVideo is rebuilt only when the key, the source or the done flag changes.
            remember(shown.key, source, shown.done) { ViewerVideo(shown.key, source, shown.done) }
        }
        // loadFull finds the page by its key and decodes the engine's photo by message id, so a
        // key not in items gives null. cachedThumbnail always gives null, and onPageSettled does
        // nothing. Save chooses saveVideo or saveToGallery by the page's video flag.
        PhotoViewer(
            items, selected, onPageSettled = {},
            loadFull = { key -> items.firstOrNull { it.key == key }?.let { engine.photo(it.id) }?.asImageBitmap() },
            loadThumbnail = { key -> engine.photoThumbnail(key)?.asImageBitmap() },
            cachedThumbnail = { null }, video = video, onVideoPrepared = { engine.openVideo(conversationId, it.id) },
            onSave = { if (it.video) engine.saveVideo(conversationId, it.id) else engine.saveToGallery(conversationId, it.id) },
            onShare = { engine.shareSelected(conversationId, setOf(it.id)) },
            onClose = {
                viewing.value = null
                engine.closeVideo()
            },
        )
    }
    // The view-once viewer doesn't depend on viewing: it shows whenever the engine has opened one,
    // with photo or video bytes, and closing goes back through the engine.
    state.viewOnce?.let { shown ->
        val bitmap = remember(shown) { shown.photo?.asImageBitmap() }
        ViewOnceViewer(bitmap, onClose = { engine.closeViewOnce() }, bytes = shown.video, controls = true)
    }
}
