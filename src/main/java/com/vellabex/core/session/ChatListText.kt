/*
 * Formats the texts shown on chat list rows: a row's time stamp, draft, last-message text, summary
 * preview and unread badge. `preview` picks one summary by a fixed priority, using `draft` to
 * clean the draft. `stamp` compares calendar days in the given zone.
 */
package com.vellabex.core.session

import com.vellabex.core.i18n.L
import com.vellabex.core.i18n.L10n
import com.vellabex.core.protocol.CallHistory
import com.vellabex.core.protocol.WirePreview
import java.time.Instant
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Locale

object ChatListText {

    fun stamp(
        millis: Long,
        nowMillis: Long = System.currentTimeMillis(),
        zone: ZoneId = ZoneId.systemDefault(),
        locale: Locale = L10n.locale(),
    ): String {
        val day = Instant.ofEpochMilli(millis).atZone(zone)
        val today = Instant.ofEpochMilli(nowMillis).atZone(zone)
        // Counts calendar dates, not 24-hour spans: 23:50 yesterday against 00:10 today gives 1. A
        // time later than now gives a negative count and falls to the medium date.
        val daysAgo = ChronoUnit.DAYS.between(day.toLocalDate(), today.toLocalDate())
        return when {
            daysAgo == 0L -> day.format(LocalDates.clock(locale))
            daysAgo == 1L -> L("common.yesterday")
            // Two to six days back show a weekday name; seven or more show a full date.
            daysAgo in 2L..6L -> LocalDates.weekday(day.dayOfWeek, locale)
            else -> day.format(LocalDates.mediumDate(locale))
        }
    }

    /**
     * Null, empty or whitespace-only drafts give null; "  hi " gives "hi".
     */
    fun draft(draft: String?): String? = draft?.trim()?.takeIf { it.isNotEmpty() }

    fun lastMessage(preview: String, text: String, call: Boolean): String =
        if (!call) {
            WirePreview.localized(text)
        } else {
            val readable = CallHistory.display(preview, text)
            // If `CallHistory.display` returns the text unchanged, `SystemLines.display` formats
            // it instead.
            if (readable != text) readable else SystemLines.display(text)
        }

    fun preview(blocked: Boolean, typing: Boolean, draft: String?, resolvedPreview: String?, accountDeleted: Boolean): String =
        when {
            blocked -> L("notice.contactBlocked")
            typing -> L("chat.typing")
            draft(draft) != null -> L("home.draft", "text" to draft(draft)!!)
            !resolvedPreview.isNullOrEmpty() -> resolvedPreview
            accountDeleted -> L("home.accountDeleted")
            else -> ""
        }

    /**
     * 100 gives "99+" and 99 gives "99"; zero and negatives print as numbers.
     */
    fun unreadBadge(unread: Int): String = if (unread > 99) "99+" else unread.toString()
}
