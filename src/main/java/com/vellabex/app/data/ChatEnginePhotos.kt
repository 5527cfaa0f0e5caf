package com.vellabex.app.data

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.vellabex.core.api.ApiException
import com.vellabex.core.api.FileSource
import com.vellabex.core.api.JoinedSource
import com.vellabex.core.api.ResumableUpload
import com.vellabex.core.crypto.CryptoException
import com.vellabex.core.editor.MediaEdit
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.AttachmentLimits
import com.vellabex.core.protocol.AttachmentNames
import com.vellabex.core.protocol.ChunkedBlob
import com.vellabex.core.protocol.FileKeys
import com.vellabex.core.protocol.FileMeta
import com.vellabex.core.protocol.FileTransfer
import com.vellabex.core.protocol.attachmentSizeError
import com.vellabex.core.protocol.downloadsOnArrival
import com.vellabex.core.protocol.from
import com.vellabex.core.protocol.openedViewOnce
import com.vellabex.core.protocol.unreadableMediaMessage
import com.vellabex.core.protocol.wireName
import com.vellabex.core.relay.IncomingMessage
import com.vellabex.core.session.StoredAttachment
import com.vellabex.core.session.StoredConversation
import com.vellabex.core.session.StoredMessage
import com.vellabex.core.session.StoredReply
import com.vellabex.core.session.ViewOnceAck
import com.vellabex.core.truchiJson
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/*
 * Photos and the attachment transport. A photo is prepared (bounded, JPEG, with a thumbnail) and
 * kept sealed on this phone under a fresh file key; the upload seals it again to that key and puts
 * the blob on the relay (resumable sessions), then the announce (FileMeta with the blob id and the
 * key) travels like any message. An arrival is fetched, opened with its key and kept sealed here;
 * photo and photoThumbnail decode it for the screens.
 */

/** What to do with an attachment once its download is done (see fetch). */
enum class AttachmentAction { SAVE }

internal val ChatEngine.resolver: ContentResolver get() = appContext.contentResolver

/** The peer's identity as pinned for the chat (the list marks a mismatch and keeps it unpinned). */
internal fun ChatEngine.trustedIdentity(conversation: StoredConversation): String = conversation.peerIdentity

// ---- Picking, staging, sending ----

/** Sends the photos picked in the attach sheet, in order (at most 20), quoting [held] on the first. */
fun ChatEngine.sendPhotos(conversationId: String, uris: List<Uri>, held: ChatEngine.HeldReply? = null) {
    scope.launch { guard("Fotos") { sendPhotosBody(uris, conversationId, held) } }
}

internal fun ChatEngine.isVideo(uri: Uri): Boolean = resolver.getType(uri)?.startsWith("video/") == true

/** Prepares and sends each photo; the ones that can't be read are told in one notice. */
internal suspend fun ChatEngine.sendMedia(conversationId: String, photos: List<Uri>, videos: List<Uri>, held: ChatEngine.HeldReply?) {
    var reply = held
    var unreadable = 0
    val batch = System.currentTimeMillis()
    photos.forEachIndexed { index, uri ->
        val prepared = withContext(Dispatchers.Default) { readyPreview { Photos.prepare(resolver, uri) } }?.first
        if (prepared == null) {
            unreadable++
        } else if (sendPrepared(conversationId, prepared, AttachmentNames.batchPhoto(batch, index), null, false, reply?.quote)) {
            reply?.handoff?.release?.invoke()
            reply = null
        }
    }
    var unreadableVideos = 0
    for (uri in videos) {
        val probe = withContext(dispatcher) { probeVideo(this@sendMedia, uri) }
        if (probe == null) {
            unreadableVideos++
        } else if (sendVideo(conversationId, uri, probe, quote = reply?.quote)) {
            reply?.handoff?.release?.invoke()
            reply = null
        }
    }
    unreadableMediaMessage(unreadable, unreadableVideos, photos.size + videos.size)?.let { notify(it) }
}

/** A photo taken with the camera waits in the composer (EngineState.staged) for its edit, caption and send. */
fun ChatEngine.stageCamera(conversationId: String, jpeg: ByteArray, rotationDegrees: Int) {
    scope.launch {
        val ready = withContext(Dispatchers.Default) { readyPreview { Photos.fromCamera(jpeg, rotationDegrees) } }
        if (ready == null) notify(L("notice.photoPrepareFailed"))
        else _state.update { it.copy(staged = StagedPhoto(UUID.randomUUID().toString(), conversationId, ready.first, ready.second)) }
    }
}

/** The composer's send: the staged photo goes with [edit] applied, its caption, view-once or not. */
fun ChatEngine.sendStaged(edit: MediaEdit, caption: String, viewOnce: Boolean, held: ChatEngine.HeldReply? = null) {
    val staged = _state.value.staged ?: return
    val photo = staged.photo ?: return
    _state.update { it.copy(staged = null) }
    scope.launch { guard("Foto") { sendStagedBody(edit, photo, staged, caption, viewOnce, held) } }
}

fun ChatEngine.discardStaged() {
    _state.update { it.copy(staged = null) }
}

/**
 * Keeps [prepared] sealed here under a new file key, shows it in the thread of [id] and starts its
 * upload and announce. False when it is refused before that (too large, no such chat).
 */
internal suspend fun ChatEngine.sendPrepared(
    id: String,
    prepared: Photos.Prepared,
    filename: String,
    caption: String?,
    viewOnce: Boolean,
    quote: StoredReply?,
): Boolean {
    val conversation = conversation(id) ?: return false
    val size = prepared.jpeg.size.toLong()
    if (size > AttachmentLimits.MAX_PLAINTEXT_BYTES) {
        notify(attachmentSizeError(size))
        return false
    }
    val key = FileKeys.newKey()
    withContext(dispatcher) { files.write(ChatEngine.attachmentFile(key), prepared.jpeg, chatId = id) }
    val clientMsgId = UUID.randomUUID().toString()
    val now = System.currentTimeMillis()
    val ttl = peerSettings(conversation.peerId).disappearingSeconds.takeIf { it > 0 }
    appendMessage(
        id,
        StoredMessage(
            id = "local-$clientMsgId", clientMsgId = clientMsgId, mine = true, text = caption.orEmpty(), sentAt = now,
            delivery = "sending", reply = quote, expireAt = ttl?.let { now + it * 1000L },
            attachment = StoredAttachment(
                kind = FileMeta.FILE, name = filename, size = size, viewOnce = viewOnce, caption = caption, key = key,
                width = prepared.width, height = prepared.height, state = StoredAttachment.PENDING,
            ),
        ),
    )
    _state.update { it.copy(transfers = it.transfers + clientMsgId) }
    uploadJobs[clientMsgId] = scope.launch { sendAttachment(clientMsgId, id, false) }
    return true
}

/**
 * Uploads the attachment of the own message [clientMsgId] unless it is up already, then announces
 * it to the peer; with the relay away the message waits, paused, for the next hello.
 */
internal suspend fun ChatEngine.uploadAndAnnounce(conversationId: String, clientMsgId: String) {
    val m = _state.value.threads[conversationId]?.firstOrNull { it.mine && it.clientMsgId == clientMsgId } ?: return
    val att = m.attachment ?: return
    val key = att.key ?: return
    val conversation = conversation(conversationId) ?: return
    val own = saved.account?.deviceId ?: return
    val blobId = att.blobId ?: if (att.chunked) uploadChunked(conversation, clientMsgId, key, own, att.uploadId) else run {
        val sealed = File(blobDir, "$clientMsgId.up")
        try {
            withContext(dispatcher) {
                val plain = files.read(ChatEngine.attachmentFile(key)) ?: throw FileNotFoundException(att.name)
                blobDir.mkdirs()
                sealed.writeBytes(
                    FileTransfer.sealBlob(
                        plain, FileKeys.target(key, trustedIdentity(conversation)), localKeys().identity.privateKey,
                        own, conversation.peerId, conversationId,
                    ),
                )
            }
            val total = sealed.length().toFloat()
            val uploaded = ResumableUpload(api).upload(
                FileSource(sealed), conversationId, att.uploadId,
                setUploadId = { upload -> updateMessageByClientId(conversationId, clientMsgId) { it.copy(attachment = it.attachment?.copy(uploadId = upload)) } },
            ) { n -> _progress.update { it + (clientMsgId to n / total) } }
            updateMessageByClientId(conversationId, clientMsgId) {
                it.copy(attachment = it.attachment?.copy(blobId = uploaded.blobId, uploadId = null, state = StoredAttachment.READY))
            }
            uploaded.blobId
        } finally {
            UploadSealedCleanup(sealed)()
        }
    }
    val meta = FileMeta(
        sk = localKeys().signing.publicKey, t = att.kind, name = att.wireName, blobId = blobId, size = att.size,
        durationMs = att.durationMs.takeIf { att.kind == FileMeta.AUDIO || att.kind == FileMeta.VIDEO }, cv = 1.takeIf { att.chunked },
        ttlSeconds = m.expireAt?.let { ((it - m.sentAt) / 1000).toInt() }?.takeIf { it > 0 },
        viewOnce = att.viewOnce.takeIf { it }, caption = att.caption, fk = key,
        replyId = m.reply?.id, replyPreview = m.reply?.preview, replyIsMine = m.reply?.mine,
        contactName = att.name.takeIf { att.kind == FileMeta.CONTACT || att.kind == FileMeta.LOCATION }, contactDetail = att.detail, lat = att.lat, lng = att.lng,
    )
    val sent = transmitBody(conversationId, clientMsgId, FileTransfer.KIND) {
        truchiJson.encodeToString(FileMeta.serializer(), meta).encodeToByteArray()
    }
    if (!sent) updateMessageByClientId(conversationId, clientMsgId) { it.copy(delivery = "paused") }
}

/**
 * Uploads the sealed chunks of our message [clientMsgId] behind their header sealed to the file
 * [key], resuming the session [uploadId] where the server has it. The sealed header is kept, so a
 * resumed upload sends the same bytes.
 */
private suspend fun ChatEngine.uploadChunked(conversation: StoredConversation, clientMsgId: String, key: String, own: String, uploadId: String?): String {
    val preamble = withContext(dispatcher) {
        val name = "pre-$clientMsgId.bin"
        files.read(name) ?: run {
            val header = files.read(ChatEngine.videoHeaderFile(clientMsgId))?.let(ChunkedBlob::decodeHeader) ?: throw FileNotFoundException(clientMsgId)
            ChunkedBlob.preamble(
                header, FileKeys.target(key, trustedIdentity(conversation)), localKeys().identity.privateKey, own, conversation.peerId, conversation.id,
            ).also { files.write(name, it, chatId = conversation.id) }
        }
    }
    val source = JoinedSource(preamble, videoFile(clientMsgId))
    val total = source.size.toFloat()
    val uploaded = ResumableUpload(api).upload(
        source, conversation.id, uploadId,
        setUploadId = { upload -> updateMessageByClientId(conversation.id, clientMsgId) { it.copy(attachment = it.attachment?.copy(uploadId = upload)) } },
    ) { n -> _progress.update { it + (clientMsgId to n / total) } }
    announceUploadedVideo(conversation.id, clientMsgId, uploaded.blobId)
    return uploaded.blobId
}

// ---- Receiving ----

/** An announced attachment: it joins the thread, and a photo (or a view-once item) is fetched at once. */
internal suspend fun ChatEngine.receiveFile(conversation: StoredConversation, message: IncomingMessage, meta: FileMeta) {
    val id = conversation.id
    val now = System.currentTimeMillis()
    val key = FileKeys.validOrNull(meta.fk)
    // A pin is whole in its announce (its coordinates): nothing is left to fetch.
    val attachment = StoredAttachment.from(meta, key?.let { ChatEngine.attachmentFile(it) } ?: meta.name)
        .let { it.copy(blobId = meta.blobId, state = if (it.kind == FileMeta.LOCATION) StoredAttachment.READY else StoredAttachment.PENDING) }
    appendMessage(
        id,
        StoredMessage(
            id = message.messageId, mine = false, text = attachment.caption.orEmpty(),
            sentAt = message.envelope.authenticatedSentAt(now) ?: now, deliveredAt = now, attachment = attachment,
            reply = meta.replyId?.let { StoredReply(it, meta.replyPreview.orEmpty(), meta.replyIsMine != true) },
            expireAt = meta.ttlSeconds?.let { now + it * 1000L },
        ),
    )
    if (_state.value.openConversationId != id || !foreground) updateConversations { list ->
        list.map { if (it.id == id) it.copy(unread = it.unread + 1) else it }
    } else markRead(id)
    if (attachment.downloadsOnArrival || attachment.viewOnce) fetch(id, message.messageId, null)
}

/** Downloads the blob of an arrival, opens it with its file key and keeps it sealed here. */
internal fun ChatEngine.scheduleDownload(conversationId: String, messageId: String) {
    scope.launch { guard("Descarga") { download(conversationId, messageId) } }
}

internal suspend fun ChatEngine.download(conversationId: String, messageId: String) {
    val att = findMessage(conversationId, messageId)?.attachment ?: return
    val blobId = att.blobId ?: return
    val key = att.key ?: return
    val conversation = conversation(conversationId) ?: return
    _state.update { it.copy(transfers = it.transfers + key) }
    val outcome = try {
        withContext(dispatcher) {
            blobDir.mkdirs()
            val file = File(blobDir, "$key.down".replace('/', '_'))
            if (att.chunked) {
                val poster = if (att.kind == FileMeta.VIDEO) fetchVideo(key, blobId, att, conversation).second
                else fetchLargeFile(key, blobId, conversation, FileKeys.validOrNull(key)).let { null }
                att.copy(state = StoredAttachment.READY, width = att.width ?: poster?.width, height = att.height ?: poster?.height)
            } else try {
                api.downloadBlob(blobId, AttachmentLimits.blobCap(att.size), file)
                val opened = FileTransfer.openBlobFile(file, localKeys(), trustedIdentity(conversation), conversationId, FileKeys.validOrNull(key))
                try {
                    files.write(ChatEngine.attachmentFile(key), opened.bytes, 0, opened.length, chatId = conversationId)
                    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                    BitmapFactory.decodeByteArray(opened.bytes, 0, opened.length, bounds)
                    att.copy(state = StoredAttachment.READY, width = bounds.outWidth.takeIf { it > 0 }, height = bounds.outHeight.takeIf { it > 0 })
                } finally {
                    opened.wipe()
                }
            } finally {
                file.delete()
            }
        }
    } catch (e: IOException) {
        videoStreams.remove(key)?.noteFailed(e)
        att.copy(state = if (e is ApiException && e.status == 404) StoredAttachment.EXPIRED else StoredAttachment.FAILED)
    } catch (e: CryptoException) {
        att.copy(state = StoredAttachment.FAILED)
    } finally {
        _state.update { it.copy(transfers = it.transfers - key) }
        _progress.update { it - key }
    }
    updateMessage(conversationId, messageId) { it.copy(attachment = it.attachment?.let { outcome }) }
    if (outcome.state == StoredAttachment.READY && att.kind == FileMeta.VIDEO) videoArrived(key)
    if (outcome.state == StoredAttachment.READY && AttachmentNames.isPdf(att.name)) AddPdfThumbnailJob(this, conversationId, key)()
    val action = pendingActions.remove(key)
    if (outcome.state == StoredAttachment.READY && action?.second == AttachmentAction.SAVE) saveToGallery(conversationId, messageId)
}

// ---- Showing, saving ----

private fun ChatEngine.attachmentOf(messageId: String): Pair<String, StoredAttachment>? =
    _state.value.threads.firstNotNullOfOrNull { (id, list) -> list.firstOrNull { it.id == messageId }?.attachment?.let { id to it } }

/** The photo of [messageId] at viewing size, or null while it is not here. */
suspend fun ChatEngine.photo(messageId: String): Bitmap? {
    val key = attachmentOf(messageId)?.second?.takeIf { !it.viewOnce }?.key ?: return null
    val bytes = withContext(dispatcher) { files.read(ChatEngine.attachmentFile(key)) } ?: return null
    return withContext(Dispatchers.Default) { PhotoLoader(bytes)() }
}

/** The bubble's thumbnail of the photo with [key] (kept in memory), or null while it is not here. */
suspend fun ChatEngine.photoThumbnail(key: String): Bitmap? {
    thumbs.get(key)?.let { return it }
    // A video's poster is kept as it is shown.
    withContext(dispatcher) { files.read(ChatEngine.thumbFile(key)) }?.let { poster ->
        return BitmapFactory.decodeByteArray(poster, 0, poster.size)?.also { thumbs.put(key, it) }
    }
    val bytes = withContext(dispatcher) { files.read(ChatEngine.attachmentFile(key)) } ?: return null
    val thumb = withContext(Dispatchers.Default) { Photos.thumbnail(bytes) } ?: return null
    return BitmapFactory.decodeByteArray(thumb.jpeg, 0, thumb.jpeg.size)?.also { thumbs.put(key, it) }
}

/** Saves the photo to the gallery; one not yet here is fetched first and saved when it arrives. */
fun ChatEngine.saveToGallery(conversationId: String, messageId: String) {
    val att = findMessage(conversationId, messageId)?.attachment?.takeIf { !it.viewOnce } ?: return
    val key = att.key ?: return
    scope.launch {
        guard("Galería") {
            if (att.state != StoredAttachment.READY && !att.blobId.isNullOrEmpty() && findMessage(conversationId, messageId)?.mine == false) {
                fetch(conversationId, messageId, AttachmentAction.SAVE)
            } else {
                notify(L(if (saveCopyToGallery(key, att.name)) "notice.photoSavedGallery" else "notice.gallerySaveFailed"))
            }
        }
    }
}

// ---- View-once ----

/**
 * Opens a view-once photo from the peer: it is read once, and its copy here and its bubble are gone
 * from then on; the peer learns it was opened when the viewer closes (flushViewOnceAcks).
 */
fun ChatEngine.openViewOnce(conversationId: String, messageId: String) {
    scope.launch {
        guard("Una vista") {
            val m = findMessage(conversationId, messageId)?.takeIf { !it.mine && it.attachment?.viewOnce == true } ?: return@guard
            val key = m.attachment?.key ?: return@guard
            // A video is read whole from its sealed chunks and plays from memory.
            val video = m.attachment?.kind == FileMeta.VIDEO
            val bytes = withContext(dispatcher) {
                if (video) sharedChunks(key)?.let { (file, header) -> ChunkedBlob.Reader(file, header).use { it.stream().readBytes() } }
                else files.read(ChatEngine.attachmentFile(key))
            } ?: return@guard
            val bitmap = if (video) null else try {
                withContext(Dispatchers.Default) { viewOnceFullImage(bytes) }
            } finally {
                bytes.fill(0)
            }
            deleteAttachmentFiles(key)
            updateMessage(conversationId, messageId) { it.openedViewOnce() ?: it }
            saved = saved.copy(viewOnceAcks = saved.viewOnceAcks + ViewOnceAck(conversationId, messageId))
            persistState()
            _state.update { it.copy(viewOnce = ViewOnceShown(conversationId, messageId, bitmap, bytes.takeIf { video })) }
        }
    }
}

fun ChatEngine.closeViewOnce() {
    _state.value.viewOnce?.photo?.recycle()
    _state.value.viewOnce?.video?.fill(0)
    _state.update { it.copy(viewOnce = null) }
    scope.launch { guard("Una vista") { flushViewOnceAfterClose() } }
}

/** Tells each sender which of its view-once messages were opened here. */
internal suspend fun ChatEngine.flushViewOnceAcks() {
    for (ack in saved.viewOnceAcks) {
        val payload = com.vellabex.core.protocol.TextMessagePayload(body = "", viewOnceOpenedOf = ack.messageId)
        if (!transmit(ack.conversationId, UUID.randomUUID().toString(), payload, control = true)) continue
        saved = saved.copy(viewOnceAcks = saved.viewOnceAcks - ack)
        persistState()
    }
}

/** The peer opened our view-once message: it is gone here too, leaving the opened marker. */
internal suspend fun ChatEngine.viewOnceOpened(conversationId: String, messageId: String) {
    val m = findMessage(conversationId, messageId)?.takeIf { it.mine } ?: return
    val opened = m.openedViewOnce() ?: return
    deleteAttachmentFiles(m.attachment?.key)
    updateMessage(conversationId, messageId) { opened }
}
