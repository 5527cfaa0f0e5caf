package com.vellabex.core.protocol

import com.vellabex.core.session.StoredMessage

/**
 * Copia del mensaje convertida en el marcador de "se abrió", o `null` si no es un
 * adjunto de una sola vista (archivo o vídeo) sin borrar.
 */
fun StoredMessage.openedViewOnce(): StoredMessage? {
    // Only undeleted view-once attachments of kind "file" or "video" qualify.
    val attachment = attachment ?: return null
    if (deleted || !attachment.viewOnce) return null
    if (attachment.kind != "file" && attachment.kind != "video") return null
    // The marker drops the attachment and sets locallyDeleted. Own messages are also marked read.
    return copy(
        text = ViewOnce.openedText(attachment.kind == "video"),
        delivery = if (mine) "read" else delivery,
        attachment = null,
        locallyDeleted = true,
    )
}
