package com.vellabex.core.session

import com.vellabex.core.i18n.L
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.ChronoUnit

object ChatDays {
    /** Localized name of the month with the given number (1 = January). */
    private fun month(n: Int) = when (n) {
        1 -> L("dates.monthJan"); 2 -> L("dates.monthFeb"); 3 -> L("dates.monthMar")
        4 -> L("dates.monthApr"); 5 -> L("dates.monthMay"); 6 -> L("dates.monthJun")
        7 -> L("dates.monthJul"); 8 -> L("dates.monthAug"); 9 -> L("dates.monthSep")
        10 -> L("dates.monthOct"); 11 -> L("dates.monthNov"); else -> L("dates.monthDec")
    }

    /** Localized weekday name, used for days two to six days back. */
    private fun weekday(day: DayOfWeek) = when (day) {
        DayOfWeek.MONDAY -> L("dates.weekdayMon")
        DayOfWeek.TUESDAY -> L("dates.weekdayTue")
        DayOfWeek.WEDNESDAY -> L("dates.weekdayWed")
        DayOfWeek.THURSDAY -> L("dates.weekdayThu")
        DayOfWeek.FRIDAY -> L("dates.weekdayFri")
        DayOfWeek.SATURDAY -> L("dates.weekdaySat")
        DayOfWeek.SUNDAY -> L("dates.weekdaySun")
    }

    /**
     * Days back from today: a later date gives a negative count and falls to the date formats, as
     * does one seven or more days back. With today a Thursday, Monday is 3 days back and shows its
     * weekday name.
     */
    fun label(day: LocalDate, today: LocalDate): String = when {
        ChronoUnit.DAYS.between(day, today) == 0L -> L("common.today")
        ChronoUnit.DAYS.between(day, today) == 1L -> L("common.yesterday")
        ChronoUnit.DAYS.between(day, today) in 2L..6L -> weekday(day.dayOfWeek)
        day.year == today.year ->
            L("dates.dayMonth", "day" to day.dayOfMonth.toString(), "month" to month(day.monthValue))
        else -> L(
            "dates.dayMonthYear",
            "day" to day.dayOfMonth.toString(), "month" to month(day.monthValue),
            "year" to day.year.toString(),
        )
    }

    /** Extra margin below the header within which an upcoming separator hides the pill. */
    const val GAP = 4.0

    /**
     * Which day the detached pill should show: the day of the nearest separator
     * at or above the top edge, the previous day of the nearest separator below
     * it when none is above, or [fallback]. Returns null while a separator is
     * close enough to the header to show the date itself.
     */
    fun pillDay(
        separators: List<Separator>,
        fallback: Long?,
        topEdge: Double,
        headerClearance: Double,
    ): Long? {
        // A separator exactly at the top edge counts as above, so no separator is both above and
        // below.
        val above = separators.filter { it.top <= topEdge }.maxByOrNull { it.top }
        val below = separators.filter { it.top > topEdge }.minByOrNull { it.top }
        // The next separator is about to reach the header.
        if (below != null && below.top < topEdge + headerClearance + GAP) return null
        // With topEdge 100 and clearance 30, a separator below at 133 (under 134 with GAP) or
        // above at 71 (over 70) hides the pill.
        if (above != null) {
            // The last separator is still within the header's reach.
            if (above.top > topEdge - headerClearance) return null
            return above.day
        }
        // With no separator above, the view is above the first one, so the day before it applies.
        if (below != null) return below.previous
        return fallback
    }

    /** Timing of the pill's auto-hide and fade. */
    const val HIDE_AFTER_SECONDS = 1.5
    const val FADE_SECONDS = 0.2

    data class Separator(val day: Long, val previous: Long?, val top: Double)
}
