package com.vellabex.core.session

import com.vellabex.core.i18n.L
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Pure presentation of shared files for a conversation's file list: the received stamp, the
 * accessibility label, and the newest-first ordering with gifs and stickers left out. The caller
 * supplies which files are gifs or stickers.
 */
object SharedFiles {

    /** The files worth listing, newest first, leaving out those [isGifOrSticker] matches. */
    fun <F> listed(files: List<F>, sendTime: (F) -> Long, isGifOrSticker: (F) -> Boolean): List<F> =
        newestFirst(files.filterNot(isGifOrSticker), sendTime)

    /** The items whose id equals the tapped one. */
    fun <I> matching(items: List<I>, tapped: String, id: (I) -> String): List<I> =
        items.filter { id(it) == tapped }

    /** Newest first by send time. */
    fun <F> newestFirst(files: List<F>, sendTime: (F) -> Long): List<F> = ThreadOrder.sorted(files, sendTime).asReversed()

    /**
     * Stamp for a received file: the day label relative to today, then the time.
     */
    fun stamp(
        sentMs: Long,
        nowMs: Long = System.currentTimeMillis(),
        zone: ZoneId = ZoneId.systemDefault(),
        dateFormatter: DateTimeFormatter = LocalDates.clock(),
    ): String {
        // Both instants use the same zone, so the day label matches the printed time. For example,
        // 23:30 UTC shown in UTC+2 is 01:30 on the next day.
        val sent = Instant.ofEpochMilli(sentMs).atZone(zone)
        val today = Instant.ofEpochMilli(nowMs).atZone(zone).toLocalDate()
        // The day label compares calendar dates, not elapsed hours, so a file sent at 23:59 counts
        // as yesterday's at 00:01.
        return L("chatInfo.fileWhen", "day" to ChatDays.label(sent.toLocalDate(), today), "time" to sent.format(dateFormatter))
    }

    /**
     * The row's accessibility label: file, who sent it and when.
     */
    fun accessibilityLabel(name: String, outgoing: Boolean, stamp: String): String {
        val who = if (outgoing) L("chatInfo.sentByYou") else L("chatInfo.received")
        // The stamp is inserted as given and is not reformatted here.
        return L("chatInfo.fileRow", "name" to name, "who" to who, "when" to stamp)
    }
}
