package com.vellabex.app.ui

import com.vellabex.core.i18n.L10n
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/** "Last updated" date + build version, rendered at the bottom of legal screens. The LONG date
 *  format is locale-aware (e.g. 4 grudnia 2026); an unparsable date is returned as given. */
object AppMeta {
    /**
     * The getter formats on every read, so the text follows the current locale.
     */
    val lastUpdated: String get() = localDate("2026-12-04")
    val versionLabel: String get() = "VellaBex 1.5.1 (69)"

    /**
     * Any parse or format failure returns the input unchanged, so the footer still shows a date.
     */
    fun localDate(iso: String, locale: Locale = L10n.locale()): String = try {
        LocalDate.parse(iso).format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(locale))
    } catch (t: Throwable) { iso }
}
