package com.vellabex.app.data

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.AttachmentNames
import com.vellabex.core.protocol.ChunkedBlob
import com.vellabex.core.protocol.copyableText
import com.vellabex.core.protocol.exportName
import com.vellabex.core.session.ChatForward
import com.vellabex.core.session.ChatSelection
import com.vellabex.core.session.StoredAttachment
import com.vellabex.core.session.StoredMessage
import java.io.File
import java.net.URLConnection
import kotlinx.coroutines.launch

/** Bulk-share the selected messages out to another app. Builds ONE
 *  system-share intent covering all the sendable text and attachments.
 *
 *  Text is concatenated with a blank-line separator; a single
 *  attachment shares as `ACTION_SEND` + one `EXTRA_STREAM` and several
 *  share together as `ACTION_SEND_MULTIPLE` with an `ArrayList<Uri>`.
 *  Each URI comes from a [ShareProvider] grant. The chooser is emitted
 *  through [_launches].
 *
 *  View-once messages are filtered out of the share. Media that cannot
 *  be shared is skipped and reported; when nothing remains a single
 *  notice explains why. */
internal suspend fun ChatEngine.shareSelectedBody(
    conversationId: String,
    messageIds: Set<String>,
) {
    // A conversation with no loaded thread counts as empty and ends in NOTHING_TO_SHARE.
    val thread = _state.value.threads[conversationId].orEmpty()
    val targets =
        thread
            .filter { it.id in messageIds && ChatSelection.canShare(it) }
    if (targets.isEmpty()) {
        notify(ChatSelection.getNOTHING_TO_SHARE())
        return
    }

    var viewOnceSkipped = 0
    var mediaSkipped = 0
    val texts = ArrayList<String>()
    val uris = ArrayList<Uri>()
    // mimes[i] always describes uris[i], because both lists are appended only together.
    val mimes = ArrayList<String>() // parallel to uris
    for (m in targets) {
        when {
            ChatForward.isViewOnce(m) -> {
                viewOnceSkipped++
            }

            // Locations fall through to the text branch.
            m.attachment != null && m.attachment!!.kind != "location" -> {
                // A missing copy or a copy without a key counts as skipped media, not as an error.
                val a = localCopy(conversationId, m) { }
                val key = a?.key
                if (a != null && key != null) {
                    val mime = mimeType(a)
                    uris += ShareProvider.grant(appContext, key, a.exportName, mime, a.size)
                    mimes += mime
                } else {
                    // No local copy to share.
                    mediaSkipped++
                }
            }

            else -> {
                // Locations and messages without an attachment land here; blank text is counted as
                // skipped.
                val text = m.copyableText()?.trim()
                if (!text.isNullOrEmpty()) texts += text else mediaSkipped++
            }
        }
    }

    // Nothing sendable left — explain why instead of opening an empty
    // share sheet.
    if (texts.isEmpty() && uris.isEmpty()) {
        notify(
            if (viewOnceSkipped > 0 && mediaSkipped == 0) {
                ChatSelection.getVIEW_ONCE_ONLY()
            } else {
                ChatSelection.getNOTHING_PREPARED()
            },
        )
        return
    }

    // A partial skip is still reported even though the remaining items go on to be shared.
    ChatSelection.shareSkipped(viewOnceSkipped, mediaSkipped)?.let { notify(it) }

    // Build ONE intent: plain text as EXTRA_TEXT, the media as
    // EXTRA_STREAM (SEND for one, SEND_MULTIPLE for several).
    val share =
        when {
            uris.isEmpty() -> {
                Intent(Intent.ACTION_SEND).setType("text/plain")
            }

            uris.size == 1 -> {
                Intent(Intent.ACTION_SEND)
                    .setType(mimes.single())
                    .putExtra(Intent.EXTRA_STREAM, uris.single())
            }

            else -> {
                // ACTION_SEND_MULTIPLE carries ONE MIME type; a selection
                // sharing one top-level type becomes TYPE/*, anything
                // mixed becomes */*.
                val types = mimes.map { it.substringBefore('/', it) }.toSet()
                val merged = if (types.size == 1) types.first() else null
                Intent(Intent.ACTION_SEND_MULTIPLE)
                    .setType(if (merged != null) "$merged/*" else "*/*")
                    .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            }
        }
    if (texts.isNotEmpty()) {
        share.putExtra(Intent.EXTRA_TEXT, texts.joinToString("\n\n"))
    }

    // Mirror the EXTRA_STREAM URIs into ClipData so the read grant
    // covers them.
    uris.firstOrNull()?.let { first ->
        val clip = ClipData.newRawUri(null, first)
        uris.drop(1).forEach { clip.addItem(ClipData.Item(it)) }
        share.setClipData(clip)
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    _launches.tryEmit(
        Launch(
            listOf(Intent.createChooser(share, null)),
            ChatSelection.getNOTHING_PREPARED(),
        ),
    )
}

/** The selection bar's share: the chosen messages go out in one share sheet (see shareSelectedBody). */
fun ChatEngine.shareSelected(conversationId: String, messageIds: Set<String>) {
    scope.launch { guard("Compartir") { shareSelectedBody(conversationId, messageIds) } }
}

/**
 * [m]'s attachment (in [conversationId]) when its decrypted copy is on this phone; otherwise null,
 * and [onMissing] hears that it has to be downloaded first.
 */
internal fun ChatEngine.localCopy(conversationId: String, m: StoredMessage, onMissing: () -> Unit): StoredAttachment? {
    val a = m.attachment ?: return null
    if (a.key != null && (files.exists(ChatEngine.attachmentFile(a.key!!)) || (a.chunked && sharedChunks(a.key!!) != null))) return a
    onMissing()
    return null
}

/** The type other apps get for an attachment: from its kind, else from its export name. */
internal fun mimeType(a: StoredAttachment): String = when {
    a.kind == "video" -> ChunkedBlob.MEDIA_TYPE
    a.kind == "audio" -> "audio/mp4"
    a.kind == "contact" -> "text/x-vcard"
    AttachmentNames.isImage(a.name) -> AttachmentNames.imageMimeType(a.name)
    else -> URLConnection.guessContentTypeFromName(a.exportName) ?: "application/octet-stream"
}

/** The decrypted bytes of the attachment under [key], for ShareProvider; null when they are gone. */
internal fun ChatEngine.sharedBytes(key: String): ByteArray? = files.read(ChatEngine.attachmentFile(key))

/** A video kept in chunks under [key], for ShareProvider. */
internal fun ChatEngine.sharedVideo(key: String): Pair<File, ChunkedBlob.StreamHeader>? = sharedChunks(key)

/** The message of a chat whose attachment has [key], with its chat. */
private fun ChatEngine.messageWithKey(key: String): Pair<String, StoredMessage>? =
    _state.value.threads.firstNotNullOfOrNull { (id, list) -> list.firstOrNull { it.attachment?.key == key }?.let { id to it } }

/** Shares the attachment with [key] out through the chooser, like a one-message selection. */
fun ChatEngine.share(key: String) {
    val (conversationId, m) = messageWithKey(key) ?: return notify(L("notice.fileGoneHere"))
    shareSelected(conversationId, setOf(m.id))
}

/** Opens the attachment with [key] in another app that views its type, through a ShareProvider grant. */
fun ChatEngine.openElsewhere(key: String) {
    val (conversationId, m) = messageWithKey(key) ?: return notify(L("notice.fileGoneHere"))
    val a = m.attachment?.takeIf { sharedChunks(key) != null } ?: localCopy(conversationId, m) { notify(L("notice.fileGoneHere")) } ?: return
    val mime = mimeType(a)
    val view = Intent(Intent.ACTION_VIEW)
        .setDataAndType(ShareProvider.grant(appContext, key, a.exportName, mime, a.size), mime)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    _launches.tryEmit(Launch(listOf(view), L("notice.noAppOpensFile")))
}
