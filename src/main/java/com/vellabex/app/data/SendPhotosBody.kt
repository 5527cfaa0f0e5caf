package com.vellabex.app.data

import android.net.Uri

internal suspend fun ChatEngine.sendPhotosBody(
    uris: List<Uri>,
    conversationId: String,
    held: ChatEngine.HeldReply?,
) {
    // Cap at 20, then split videos from photos.
    val items = uris.take(20)
    // Within each group, partition keeps the order the items were picked.
    val (videos, photos) = items.partition { isVideo(it) }
    sendMedia(conversationId, photos, videos, held)
}
