package com.vellabex.app.data

import android.graphics.Bitmap

/** One view-once item currently being shown full-screen: a [photo] or the bytes of a [video]. */
class ViewOnceShown(
    val conversationId: String,
    val messageId: String,
    /** The photo, or `null` when none. */
    val photo: Bitmap?,
    /** The plaintext video bytes, or `null` for images. */
    val video: ByteArray? = null,
)
