package com.vellabex.core.session

import com.vellabex.core.i18n.L10n
import java.time.Instant
import java.time.ZoneId
import java.time.format.FormatStyle
import java.util.Locale

/**
 * The sent, received and read times of a message, collapsed from the fields
 * [StoredMessage] already carries.
 */
data class MessageTimes(
    val sent: Long?,
    val received: Long?,
    val read: Long?
) {
    companion object {
        /**
         * Any other delivery status leaves an own message's sent time null.
         */
        private val SENT_OR_LATER = setOf("sent", "delivered", "read")

        /**
         * Own message: Sent from [StoredMessage.sentAt] once the delivery
         * status is at least "sent", Received from the delivery time, Read
         * from readAt. Received message: Sent from sentAt, Received from the
         * delivery time or else sentAt, Read from readAt.
         */
        fun of(m: StoredMessage): MessageTimes = if (m.mine) MessageTimes(
            sent = if (m.delivery in SENT_OR_LATER) m.sentAt else null,
            received = m.deliveredAt,
            // A "read" delivery without readAt falls back to the delivery
            // time, then to the send time.
            read = m.readAt ?: if (m.delivery == "read") m.deliveredAt ?: m.sentAt else null
        ) else MessageTimes(
            sent = m.sentAt,
            received = m.deliveredAt ?: m.sentAt,
            read = m.readAt
        )

        /**
         * Medium date + medium time in the given zone and locale.
         */
        fun full(epochMillis: Long, zone: ZoneId = ZoneId.systemDefault(), locale: Locale = L10n.locale()): String {
            // The zone defaults to the device zone, while the locale defaults to the session
            // locale.
            val zdt = Instant.ofEpochMilli(epochMillis)
                .atZone(zone)
            // Reuses the cached formatter, so hours are padded to two digits.
            return zdt.format(
                LocalDates.formatter(FormatStyle.MEDIUM, FormatStyle.MEDIUM, locale)
            )
        }
    }
}
