package com.vellabex.app.data

import android.net.Uri
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.VCard
import com.vellabex.core.session.StoredAttachment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the contact behind [uri], sends it as a vCard attachment and releases the held reply
 * once the send went through.
 */
internal suspend fun ChatEngine.sendContact(conversationId: String, held: ChatEngine.HeldReply?, uri: Uri) {
    val card = withContext(Dispatchers.IO) {
        loadContactCard(uri)
    } ?: run {
        // An unreadable contact is reported and nothing is sent, leaving the held reply untouched.
        notify(L("attach.exportContactFailed"))
        return
    }
    val wire = VCard.build(card)
    // The recorded size is that of the built vCard bytes.
    val sent = sendAttachment(conversationId, wire, null, held?.quote) { sha256 ->
        StoredAttachment(
            kind = "contact",
            name = card.name,
            detail = card.detail,
            sha256 = sha256,
            plaintextSize = wire.size,
            status = "ready",
        )
    }
    // Only a successful send releases the held reply, so after a failure it stays held.
    if (sent) held?.handoff?.release()
}
