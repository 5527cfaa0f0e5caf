package com.vellabex.app.data

import com.vellabex.core.editor.MediaEdit
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.AttachmentNames
import com.vellabex.core.protocol.captionOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends the photo staged in [staged], through [edit].
 */
internal suspend fun ChatEngine.sendStagedBody(
    edit: MediaEdit,
    photo: Photos.Prepared,
    staged: StagedPhoto,
    caption: String,
    viewOnce: Boolean,
    held: ChatEngine.HeldReply?,
) {
    // Applying an edit decodes and re-encodes the photo; a huge or malformed one can throw or run out
    // of memory, and either counts as a failed prepare.
    val publishable = if (edit.isOriginal) {
        photo
    } else {
        // Decoding and re-encoding is CPU work, so it runs on Default rather than the caller's
        // thread.
        withContext(Dispatchers.Default) {
            try {
                Photos.edited(photo.jpeg, edit)
            } catch (_: Exception) {
                null
            } catch (_: OutOfMemoryError) {
                null
            }
        }
    }
    // A failed edit sends nothing and leaves the held reply unreleased.
    if (publishable == null) {
        notify(L("notice.photoPrepareFailed"))
        return
    }
    // The staged photo's own conversation is the target, and the filename uses the current time in
    // whole seconds.
    val sent = sendPrepared(
        id = staged.conversationId,
        prepared = publishable,
        filename = AttachmentNames.photo(System.currentTimeMillis() / 1000L),
        caption = captionOrNull(caption),
        viewOnce = viewOnce,
        quote = held?.quote,
    )
    if (sent) held?.handoff?.release?.invoke()
}
