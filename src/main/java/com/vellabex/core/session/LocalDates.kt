package com.vellabex.core.session

import com.vellabex.core.i18n.L10n
import java.time.DayOfWeek
import java.time.chrono.IsoChronology
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/** Localized date and time formatters and captions. */
object LocalDates {
    /**
     * Keyed by both styles and the locale, so each locale gets its own entry. numericDate bypasses
     * this cache and builds a new formatter on every call.
     */
    private val cache = ConcurrentHashMap<Triple<FormatStyle?, FormatStyle?, Locale>, DateTimeFormatter>()

    /** Pads single-letter hour fields to two digits. */
    private fun twoDigitHours(pattern: String) = pattern.twoDigits('H')

    /** Replaces every lone [letter] field in a pattern with a doubled one. */
    private fun String.twoDigits(letter: Char): String =
        "(?<!$letter)$letter(?!$letter)".toPattern().matcher(this).replaceAll("$letter$letter")

    /** A short time-only formatter for [locale]. */
    fun clock(locale: Locale = L10n.locale()) = formatter(null, FormatStyle.SHORT, locale)

    /** A cached formatter built from the localized pattern for the given styles. */
    fun formatter(
        dateStyle: FormatStyle?,
        timeStyle: FormatStyle?,
        locale: Locale = L10n.locale(),
    ): DateTimeFormatter =
        cache.getOrPut(Triple(dateStyle, timeStyle, locale)) {
            // The pattern already has lone H widened, so "H:mm" becomes "HH:mm" and 9:05 prints as
            // "09:05". The JDK rejects a pattern request with both styles null.
            DateTimeFormatter.ofPattern(pattern(dateStyle, timeStyle, locale), locale)
        }

    /** A medium date-only formatter. */
    fun mediumDate(locale: Locale = L10n.locale()) = formatter(FormatStyle.MEDIUM, null, locale)

    /** A short numeric date with the day and month components padded to two digits. */
    fun numericDate(locale: Locale = L10n.locale()) =
        DateTimeFormatter.ofPattern(
            pattern(FormatStyle.SHORT, null, locale).twoDigits('d').twoDigits('M'),
            locale,
        )

    /** The localized pattern for the given styles, with hours padded to two digits. */
    fun pattern(
        dateStyle: FormatStyle?,
        timeStyle: FormatStyle?,
        locale: Locale = L10n.locale(),
    ): String =
        twoDigitHours(
            DateTimeFormatterBuilder.getLocalizedDateTimePattern(
                dateStyle,
                timeStyle,
                IsoChronology.INSTANCE,
                locale,
            ),
        )

    /** Whether [locale]'s short time pattern carries an AM/PM marker. */
    fun twelveHour(locale: Locale = L10n.locale()) =
        pattern(null, FormatStyle.SHORT, locale).contains('a')

    /** Full localized weekday name with its first letter upper-cased. */
    fun weekday(day: DayOfWeek, locale: Locale = L10n.locale()): String =
        day.getDisplayName(TextStyle.FULL, locale).replaceFirstChar { it.uppercase(locale) }
}
