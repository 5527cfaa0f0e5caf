package com.vellabex.app.data

import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.AttachmentLimits
import com.vellabex.core.protocol.AttachmentNames
import com.vellabex.core.protocol.FileLimits
import com.vellabex.core.protocol.FileMeta
import com.vellabex.core.protocol.exportName
import com.vellabex.core.protocol.isLargeFile
import com.vellabex.core.session.StoredAttachment
import com.vellabex.core.session.StoredReply
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/*
 * Documents: files picked in the attach sheet are read whole and sent as file attachments (a
 * PDF's first page becomes its bubble's thumbnail); the document viewer loads one, downloading it
 * first when it is the peer's, and it can be saved to Downloads.
 */

/** Sends the files picked in the attach sheet, in order (at most 20), quoting [held] on the first. */
fun ChatEngine.sendDocuments(conversationId: String, uris: List<Uri>, held: ChatEngine.HeldReply? = null) {
    scope.launch { guard("Archivos") { sendDocuments(uris, held, conversationId) } }
}

/**
 * Reads the file behind [uri] whole; a file over 50 MB that is no image (up to 250 MB) is left to be
 * sent in chunks, a bigger one is too big; or it can't be read.
 */
internal fun ChatEngine.pickFile(uri: Uri): ChatEngine.Picked = try {
    var name: String? = null
    var size: Long? = null
    resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use { c ->
        if (c.moveToFirst()) {
            name = c.getString(0)
            size = if (c.isNull(1)) null else c.getLong(1)
        }
    }
    val shown = AttachmentNames.safeFileName(name ?: uri.lastPathSegment.orEmpty(), "file.bin")
    // A file the system can't describe (a file: URI) tells its size through its descriptor.
    val known = size ?: runCatching { resolver.openFileDescriptor(uri, "r")?.use { it.statSize.takeIf { s -> s >= 0 } } }.getOrNull()
    if (known != null && FileLimits.isLarge(shown, known) && known <= AttachmentLimits.MAX_LARGE_VIDEO_BYTES) {
        ChatEngine.Picked.Large(uri, shown, resolver.getType(uri) ?: "application/octet-stream", known)
    } else if (known != null && known > AttachmentLimits.MAX_PLAINTEXT_BYTES) ChatEngine.Picked.TooBig(shown, known)
    else {
        val out = ByteArrayOutputStream()
        val read = resolver.openInputStream(uri)?.use { input ->
            val buffer = ByteArray(65536)
            var total = 0L
            while (total <= AttachmentLimits.MAX_PLAINTEXT_BYTES) {
                val n = input.read(buffer)
                if (n < 0) break
                out.write(buffer, 0, n)
                total += n
            }
            total
        }
        when {
            read == null -> ChatEngine.Picked.Unreadable
            read > AttachmentLimits.MAX_PLAINTEXT_BYTES -> ChatEngine.Picked.TooBig(shown, read)
            else -> ChatEngine.Picked.Document(shown, out.toByteArray())
        }
    }
} catch (_: Exception) {
    ChatEngine.Picked.Unreadable
}

/**
 * Sends one picked document as a file attachment; an image carries its size from [thumbnail], a
 * PDF gets its first-page thumbnail once kept here. False when it was refused.
 */
internal suspend fun ChatEngine.sendPickedDocument(
    conversationId: String,
    picked: ChatEngine.Picked.Document,
    thumbnail: Photos.Thumbnail?,
    quote: StoredReply?,
): Boolean {
    var kept: String? = null
    val sent = sendAttachment(conversationId, picked.bytes, null, quote) { key ->
        kept = key
        StoredAttachment(
            kind = FileMeta.FILE, name = picked.name, size = picked.bytes.size.toLong(), key = key,
            width = thumbnail?.width, height = thumbnail?.height,
        )
    }
    val key = kept
    if (sent && key != null && AttachmentNames.isPdf(picked.name)) AddPdfThumbnailJob(this, conversationId, key)()
    return sent
}

/** The first-page thumbnail of the document with [key], or null while it has none. */
suspend fun ChatEngine.pdfThumbnail(key: String): ByteArray? =
    withContext(dispatcher) { files.read(ChatEngine.thumbFile(key)) }

/** Opens the document viewer over the chat [conversationId]. */
fun ChatEngine.openDocument(conversationId: String) {
    _state.update { it.copy(document = OpenDocument(conversationId)) }
}

fun ChatEngine.closeDocument() {
    _state.update { it.copy(document = null) }
}

/**
 * The bytes of the document [documentId] (a message of [conversationId]), downloading the peer's
 * first; Failed with what to tell when they can't be had.
 */
suspend fun ChatEngine.loadDocument(conversationId: String, documentId: String): DocumentLoad {
    val first = findMessage(conversationId, documentId)?.attachment ?: return DocumentLoad.Failed(L("notice.fileGoneHere"))
    if (first.state != StoredAttachment.READY && first.blobId != null && findMessage(conversationId, documentId)?.mine == false) {
        download(conversationId, documentId)
    }
    val att = findMessage(conversationId, documentId)?.attachment ?: return DocumentLoad.Failed(L("notice.fileGoneHere"))
    if (att.state == StoredAttachment.EXPIRED) return DocumentLoad.Failed(L("attach.fileExpired"))
    val key = att.key ?: return DocumentLoad.Failed(L("attach.openFileFailed"))
    // A file kept in chunks is not read into memory: it shows no pages, and the viewer offers the
    // other apps, which read it through ShareProvider.
    if (att.isLargeFile && sharedChunks(key) != null) return DocumentLoad.Bytes(key, ByteArray(0))
    val bytes = withContext(dispatcher) { runCatching { files.read(ChatEngine.attachmentFile(key)) }.getOrNull() }
        ?: return DocumentLoad.Failed(L(if (att.state == StoredAttachment.FAILED) "attach.openFileFailed" else "notice.fileGoneHere"))
    return DocumentLoad.Bytes(key, bytes)
}

/** Saves the document [messageId] to Downloads/VellaBex, downloading the peer's first. */
fun ChatEngine.saveToDownloads(conversationId: String, messageId: String) {
    scope.launch {
        guard("Descargas") {
            val load = loadDocument(conversationId, messageId)
            val att = findMessage(conversationId, messageId)?.attachment
            if (load is DocumentLoad.Bytes) load.bytes.fill(0)
            val saved = load is DocumentLoad.Bytes && att != null && withContext(dispatcher) { saveToDownloadsSaved(att, load.key) }
            notify(if (load is DocumentLoad.Failed) load.message else L(if (saved) "notice.savedToDownloads" else "notice.fileSaveFailed"))
        }
    }
}

/**
 * A new entry in Downloads/VellaBex named and typed after [attachment], hidden from other apps
 * until [write] has filled it; one that fails is removed. False when it could not be made.
 */
internal fun ChatEngine.insertDownload(attachment: StoredAttachment, write: (OutputStream) -> Unit): Boolean {
    val values = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, attachment.exportName)
        put(MediaStore.MediaColumns.MIME_TYPE, mimeType(attachment))
        put(MediaStore.MediaColumns.RELATIVE_PATH, "${Environment.DIRECTORY_DOWNLOADS}/VellaBex")
        put(MediaStore.MediaColumns.IS_PENDING, 1)
    }
    val uri = runCatching { resolver.insert(MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values) }.getOrNull()
        ?: return false
    return try {
        resolver.openOutputStream(uri).use { output -> write(checkNotNull(output)) }
        resolver.update(uri, ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) }, null, null)
        true
    } catch (_: Exception) {
        runCatching { resolver.delete(uri, null, null) }
        false
    }
}
