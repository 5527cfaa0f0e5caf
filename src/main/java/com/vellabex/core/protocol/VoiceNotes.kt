package com.vellabex.core.protocol

import com.vellabex.core.session.StoredAttachment
import com.vellabex.core.session.StoredMessage
import java.util.Locale

/** Duration label as minutes and zero-padded seconds ("0:09"), at least one
 * second. */
fun audioDuration(millis: Long): String {
    // Anything under a second, including zero or negative, shows as "0:01". 9400 ms shows as
    // "0:09".
    val total = maxOf(1, millis / 1000)
    // Locale.ROOT keeps the digits ASCII whatever the device locale.
    return "${total / 60}:%02d".format(Locale.ROOT, total % 60)
}

/** An attachment is a voice note when its kind is "audio". */
fun isVoiceNote(attachment: StoredAttachment): Boolean =
    attachment.kind == "audio"

/**
 * The first non-deleted voice note after the message whose attachment has
 * [afterKey]; `null` when there is none or the key is not found.
 */
fun nextVoiceNote(
    messages: List<StoredMessage>,
    afterKey: String,
): StoredMessage? {
    // With duplicate keys the first match wins, and messages without an attachment never match.
    val index = messages.indexOfFirst { it.attachment?.key == afterKey }
    if (index < 0) return null
    // When the key is on the last message, the search is empty and the result is null.
    return messages
        .drop(index + 1)
        .firstOrNull { message ->
            !message.deleted && message.attachment?.let(::isVoiceNote) == true
        }
}
