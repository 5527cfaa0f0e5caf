/*
 * Builds the quota-exhausted error text: the limit falls back to DEFAULT_MAX_BYTES and is shown
 * through limitSize, and a resume instant adds a local time only when it lands today or tomorrow.
 * The now, zone and time parameters let callers fix the clock and format.
 */
package com.vellabex.core.protocol

import com.vellabex.core.i18n.L

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit

/** Texto del error de cuota de blobs agotada. */
object BlobQuota {
    /** Límite usado si no llega uno válido. */
    const val DEFAULT_MAX_BYTES = 1024L * 1024L * 1024L

    /**
     * Rounds up to the next whole minute unless already exact: 10:04:30 becomes 10:05, while
     * 10:04:00 stays.
     */
    private fun roundedUp(resumeAt: Instant): Instant =
        resumeAt.truncatedTo(ChronoUnit.MINUTES)
            .let { if (it == resumeAt) resumeAt else it.plus(1, ChronoUnit.MINUTES) }

    /** Texto del error, con la hora local de reanudación si es hoy o mañana. */
    fun message(
        maxBytes: Long?,
        resumeAt: String?,
        now: Instant = Instant.now(),
        zone: ZoneId = ZoneId.systemDefault(),
        time: (ZonedDateTime) -> String = ::shortTime,
    ): String {
        // A null, zero or negative limit becomes 1 GiB, which limitSize shows as "1 GB".
        val max = maxBytes?.takeIf { it > 0L } ?: DEFAULT_MAX_BYTES
        val maxSize = limitSize(max)
        // A missing, unparsable or already-past resume time (checked after rounding) gives the
        // plain message without a time.
        val availableAt = resumeAt
            ?.let { runCatching { Instant.parse(it) }.getOrNull() }
            ?.let(::roundedUp)
            ?.takeIf { it.isAfter(now) }
            ?: return L("errors.blobQuota", "max" to maxSize)

        val resume = availableAt.atZone(zone)
        val today = now.atZone(zone).toLocalDate()
        val resumeDate = resume.toLocalDate()
        // Resume dates after tomorrow also get the plain message.
        return when (resumeDate) {
            today -> L("errors.blobQuotaAt", "max" to maxSize, "time" to time(resume))
            today.plusDays(1) -> L(
                "errors.blobQuotaTomorrow",
                "max" to maxSize,
                "time" to time(resume),
            )

            else -> L("errors.blobQuota", "max" to maxSize)
        }
    }

    /**
     * Uses the JVM default formatting locale, not L10n.
     */
    fun shortTime(time: ZonedDateTime): String =
        time.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))
}
