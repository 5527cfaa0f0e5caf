package com.vellabex.app.data

import android.content.Intent
import android.net.Uri
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.ContactCard
import com.vellabex.core.protocol.FileMeta
import com.vellabex.core.protocol.VCard
import com.vellabex.core.session.StoredAttachment
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Sends the contact the picker handed back as [uri] to [conversationId]. */
fun ChatEngine.sendContact(conversationId: String, uri: Uri) {
    scope.launch { guard("Contacto") { sendContact(conversationId, null, uri) } }
}

/** The picked contact's card, or null when it can't be read. */
internal fun ChatEngine.loadContactCard(uri: Uri): ContactCard? = try {
    PickedContacts.read(resolver, uri)
} catch (e: IOException) {
    null
} catch (e: SecurityException) {
    null
}

/** The card of the contact message [messageId]: the whole vCard once it is here, else its name and detail. */
fun ChatEngine.contactCard(conversationId: String, messageId: String): ContactCard? {
    val att = findMessage(conversationId, messageId)?.attachment?.takeIf { it.kind == FileMeta.CONTACT } ?: return null
    // A vCard is at most 1 MiB: read where the sheet asks, whose dialog needs its own thread.
    val bytes = att.key?.let { key -> files.read(ChatEngine.attachmentFile(key)) }
    return bytes?.let(VCard::parse) ?: ContactCard.fromDetail(att.name, att.detail.orEmpty())
}

/** Opens the contacts app on [card]: a new contact, or with [existing] one to add it to. */
fun ChatEngine.addContact(card: ContactCard, existing: Boolean) {
    _launches.tryEmit(Launch(listOf(PickedContacts.insertIntent(card, existing)), L("notice.noContactsApp")))
}

/** Opens the dialer on [number]. */
fun ChatEngine.dial(number: String) {
    _launches.tryEmit(Launch(listOf(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null))), L("notice.noPhoneApp")))
}

/** Opens a new mail to [address]. */
fun ChatEngine.email(address: String) {
    _launches.tryEmit(Launch(listOf(Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null))), L("notice.noMailApp")))
}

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
    val sent = sendAttachment(conversationId, wire, null, held?.quote) { key ->
        StoredAttachment(
            kind = FileMeta.CONTACT,
            name = card.name,
            detail = card.detail,
            key = key,
            size = wire.size.toLong(),
        )
    }
    // Only a successful send releases the held reply, so after a failure it stays held.
    if (sent) held?.handoff?.release?.invoke()
}
