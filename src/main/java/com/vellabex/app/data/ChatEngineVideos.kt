package com.vellabex.app.data

import android.graphics.BitmapFactory
import android.net.Uri
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.AttachmentNames
import com.vellabex.core.protocol.ChunkedBlob
import com.vellabex.core.protocol.FileKeys
import com.vellabex.core.protocol.FileMeta
import com.vellabex.core.protocol.VideoLimits
import com.vellabex.core.protocol.VideoStream
import com.vellabex.core.protocol.captionOrNull
import com.vellabex.core.session.StoredAttachment
import com.vellabex.core.session.StoredReply
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.time.LocalDateTime
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/*
 * Videos and large files. Both are sealed here in 64 KiB chunks (ChunkedBlob) under the message's
 * client id, uploaded in resumable sessions with the chunk header sealed to the file key in front,
 * and announced with cv = 1. An arrival is streamed chunk by chunk into a sealed copy under its
 * key; a video can play while it arrives (VideoStream, ChunkedVideoSource).
 */

/** The sealed chunks of the video or large file kept under [key] (a file key, or the client id of one of ours). */
internal fun ChatEngine.videoFile(key: String) = File(videoDir, key.replace('/', '_') + ".tcv")

/** The chunks of [key] while they arrive. */
internal fun ChatEngine.partialVideoFile(key: String) = File(videoDir, key.replace('/', '_') + ".part")

/** Changes the progress of the video being prepared, if one is. */
internal fun ChatEngine.outgoing(change: (OutgoingVideo) -> OutgoingVideo) {
    _state.update { s -> s.copy(outgoingVideo = s.outgoingVideo?.let(change)) }
}

/**
 * Sends a file too big to read into memory (see ChatEngine.Picked) in chunks. A forwarded file or
 * video is read from [open] (the original's chunks) and shown as [stored] makes it for its new key.
 */
internal suspend fun ChatEngine.sendLargeFile(
    conversationId: String, picked: ChatEngine.Picked.Large, quote: StoredReply?, caption: String? = null,
    open: () -> InputStream = { resolver.openInputStream(picked.uri) ?: throw FileNotFoundException(picked.name) },
    stored: (key: String) -> StoredAttachment = { StoredAttachment(kind = FileMeta.FILE, name = picked.name, size = picked.size, chunked = true, key = it) },
): Boolean {
    val conversation = conversation(conversationId) ?: return false
    val clientMsgId = UUID.randomUUID().toString()
    withContext(dispatcher) {
        sendLargeFileBody(picked.size, clientMsgId, open, conversationId)
    }
    return showAndSend(conversation, clientMsgId, caption, quote, stored(FileKeys.newKey()))
}

// ---- Composing a video ----

/** A picked or recorded video waits in the composer (EngineState.stagedVideo) for its trim, caption and send. */
fun ChatEngine.stageVideo(conversationId: String, uri: Uri, recorded: File? = null) {
    scope.launch {
        guard("Vídeo") {
            val probe = withContext(dispatcher) { recorded?.let(::probeRecordedVideo) ?: probeVideo(this@stageVideo, uri) }
            if (probe == null) {
                recorded?.let(::discardStagedVideo)
                notify(L("attach.readVideoFailed"))
            } else {
                _state.update { it.copy(stagedVideo = StagedVideo(conversationId, uri, probe, recorded)) }
            }
        }
    }
}

fun ChatEngine.discardStagedVideo() {
    val staged = _state.value.stagedVideo ?: return
    _state.update { it.copy(stagedVideo = null) }
    staged.recorded?.let(::discardStagedVideo)
}

/** The composer's send: the staged video cut to [startMs]..[endMs], without sound when [muted]. */
fun ChatEngine.sendStagedVideo(startMs: Long, endMs: Long?, muted: Boolean, caption: String, viewOnce: Boolean, held: ChatEngine.HeldReply? = null) {
    val staged = _state.value.stagedVideo ?: return
    _state.update { it.copy(stagedVideo = null) }
    scope.launch {
        guard("Vídeo") {
            try {
                sendVideo(staged.conversationId, staged.uri, staged.probe, startMs, endMs, muted, captionOrNull(caption), viewOnce, held?.quote)
            } finally {
                staged.recorded?.let(::discardStagedVideo)
            }
        }
    }
}

/** A file the camera records a video into. */
fun ChatEngine.newRecordingFile(): File = File(appContext.cacheDir, "rec-${UUID.randomUUID()}.mp4")

/**
 * Prepares the video [uri] (cut and muted as asked, else copied as it is), seals it in chunks and
 * starts its upload; EngineState.outgoingVideo tells the phases meanwhile. False when it is refused.
 */
internal suspend fun ChatEngine.sendVideo(
    conversationId: String, uri: Uri, probe: Videos.Probe, startMs: Long = 0, endMs: Long? = null, muted: Boolean = false,
    caption: String? = null, viewOnce: Boolean = false, quote: StoredReply? = null,
): Boolean {
    val conversation = conversation(conversationId) ?: return false
    _state.update { it.copy(outgoingVideo = OutgoingVideo(conversationId, durationMs = probe.durationMs)) }
    val plain = File(appContext.cacheDir, "send-${UUID.randomUUID()}.mp4")
    try {
        val cut = (startMs > 0 || endMs != null || muted) && run {
            outgoing { it.copy(phase = OutgoingVideo.Phase.ADJUSTING) }
            withContext(dispatcher) { Videos.cut(appContext, uri, startMs, endMs, muted, plain) { f -> outgoing { it.copy(fraction = f) } } }
        }
        // A clip the phone can't cut goes whole.
        if (!cut) withContext(dispatcher) {
            (resolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())).use { input -> plain.outputStream().use { input.copyTo(it) } }
        }
        val size = plain.length()
        VideoLimits.error(size, VideoLimits.verdict(size, null))?.let {
            notify(it)
            return false
        }
        val shown = (if (cut) withContext(dispatcher) { plainProbe(plain) } else null) ?: probe
        val poster = withContext(dispatcher) { plainPoster(plain) }
        outgoing {
            it.copy(
                phase = OutgoingVideo.Phase.SEALING, fraction = 0f, durationMs = shown.durationMs, fileSize = size,
                poster = poster?.let { p -> BitmapFactory.decodeByteArray(p.jpeg, 0, p.jpeg.size) },
            )
        }
        val clientMsgId = UUID.randomUUID().toString()
        withContext(dispatcher) { sendLargeFileBody(size, clientMsgId, { plain.inputStream() }, conversationId) }
        val key = FileKeys.newKey()
        poster?.let { withContext(dispatcher) { files.write(ChatEngine.thumbFile(key), it.jpeg, chatId = conversationId) } }
        return showAndSend(
            conversation, clientMsgId, caption, quote,
            StoredAttachment(
                kind = FileMeta.VIDEO, name = AttachmentNames.video(LocalDateTime.now()), size = size, durationMs = shown.durationMs,
                viewOnce = viewOnce, chunked = true, key = key, width = shown.width.takeIf { it > 0 }, height = shown.height.takeIf { it > 0 },
            ),
        )
    } finally {
        _state.update { it.copy(outgoingVideo = null) }
        deleteCompressedVideoAfterSend(plain)
    }
}

// ---- Watching a video ----

/**
 * Opens the video of [messageId] in the viewer (EngineState.video): from its sealed copy when it is
 * here, else it is fetched and plays as soon as enough of it has arrived (videoPlayable).
 */
fun ChatEngine.openVideo(conversationId: String, messageId: String) {
    val m = findMessage(conversationId, messageId) ?: return
    val att = m.attachment?.takeIf { it.kind == FileMeta.VIDEO } ?: return
    val stored = if (m.mine) m.clientMsgId else att.key
    val key = att.key ?: return
    scope.launch {
        guard("Vídeo") {
            val header = withContext(dispatcher) { stored?.let { sharedChunks(it) } }
            if (header != null) {
                _state.update { it.copy(video = VideoShown(conversationId, key, att.name, header.first, header.second)) }
                return@guard
            }
            val stream = videoStreams[key]?.takeIf { it.isPlayable() }
            _state.update { it.copy(video = VideoShown(conversationId, key, att.name, stream = stream)) }
            if (!m.mine && key !in _state.value.transfers) fetch(conversationId, messageId, null)
        }
    }
}

fun ChatEngine.closeVideo() {
    _state.update { it.copy(video = null) }
}

/** Enough of the arriving video [key] is here to play: the viewer waiting on it starts. */
internal fun ChatEngine.videoPlayable(key: String, stream: VideoStream) {
    _state.update { s -> if (s.video?.key == key && s.video.waiting) s.copy(video = VideoShown(s.video.conversationId, key, s.video.name, stream = stream)) else s }
}

/** The video [key] is whole here: the viewer showing it may save and share it now (it keeps playing what it plays). */
internal fun ChatEngine.videoArrived(key: String) {
    val shown = _state.value.video?.takeIf { it.key == key } ?: return
    val (file, header) = sharedChunks(key) ?: return
    _state.update { it.copy(video = VideoShown(shown.conversationId, key, shown.name, file, header, shown.stream)) }
}

/** The sealed chunks and header kept under [key] (a file key, or the client id of one of ours); null while they aren't whole here. */
internal fun ChatEngine.sharedChunks(key: String): Pair<File, ChunkedBlob.StreamHeader>? {
    val name = chunksName(key)
    val file = videoFile(name).takeIf { it.isFile } ?: return null
    val header = files.read(ChatEngine.videoHeaderFile(name))?.let(ChunkedBlob::decodeHeader) ?: return null
    return file to header
}

/** The name the chunks of the attachment [key] are kept under: ours under the message's client id. */
internal fun ChatEngine.chunksName(key: String): String =
    _state.value.threads.values.firstNotNullOfOrNull { list -> list.firstOrNull { it.mine && it.attachment?.key == key } }?.clientMsgId ?: key

/** Saves the video of [messageId] to the phone's gallery. */
fun ChatEngine.saveVideo(conversationId: String, messageId: String) {
    val att = findMessage(conversationId, messageId)?.attachment?.takeIf { it.kind == FileMeta.VIDEO && !it.viewOnce } ?: return
    val key = att.key ?: return
    scope.launch {
        guard("Galería") {
            val saved = withContext(dispatcher) { saveVideoCopied(key, att.name) }
            notify(L(if (saved) "notice.videoSavedGallery" else "notice.gallerySaveFailed"))
        }
    }
}

/** Stops the upload of our message [messageId]: the server drops what it got, the message waits paused for a retry. */
fun ChatEngine.cancelSend(conversationId: String, messageId: String) {
    val m = findMessage(conversationId, messageId)?.takeIf { it.mine } ?: return
    val clientMsgId = m.clientMsgId ?: return
    uploadJobs.remove(clientMsgId)?.cancel()
    scope.launch {
        guard("Subida") {
            m.attachment?.uploadId?.let { stopUpload(this@cancelSend, it) }
            updateMessageByClientId(conversationId, clientMsgId) { it.copy(attachment = it.attachment?.copy(uploadId = null)) }
            cancelUpload(conversationId, clientMsgId, m)
        }
    }
}

/** Copies [input] to [output], failing once more than [cap] bytes came. */
internal fun ChatEngine.copyCapped(input: InputStream, output: OutputStream, cap: Long) {
    val buffer = ByteArray(65_536)
    var total = 0L
    while (true) {
        val n = input.read(buffer)
        if (n < 0) return
        total += n
        if (total > cap) throw IOException("blob_too_large")
        output.write(buffer, 0, n)
    }
}
