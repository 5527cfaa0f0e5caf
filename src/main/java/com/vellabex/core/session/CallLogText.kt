package com.vellabex.core.session

import com.vellabex.core.i18n.L
import com.vellabex.core.i18n.L10n
import com.vellabex.core.protocol.CallOutcome
import java.time.Instant
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Locale

/** Textos del registro de llamadas. */
object CallLogText {

    /**
     * Día y hora de una llamada, relativos a *ahora*: "Hoy 18:45", "Ayer 7:59",
     * "Lun 7:59" (esta semana) o una fecha completa (más antigua).
     */
    fun whenLabel(
        atMillis: Long,
        nowMillis: Long = System.currentTimeMillis(),
        zone: ZoneId = ZoneId.systemDefault(),
        locale: Locale = L10n.locale()
    ): String {
        val moment = Instant.ofEpochMilli(atMillis).atZone(zone)
        // This counts calendar days in the given zone, not 24-hour spans. A call at 23:50 viewed
        // at 00:10 the next day gives days = 1, so it shows as yesterday.
        val days = ChronoUnit.DAYS.between(
            moment.toLocalDate(),
            Instant.ofEpochMilli(nowMillis).atZone(zone).toLocalDate()
        )
        // A negative count, from a timestamp after now, falls through to the full date.
        val day = when {
            days == 0L -> L("common.today")
            days == 1L -> L("common.yesterday")
            // Esta misma semana: basta el nombre del día.
            days in 2..6 -> LocalDates.weekday(moment.dayOfWeek, locale)
            // Más antigua: la fecha completa, en el formato del locale.
            else -> moment.format(LocalDates.numericDate(locale))
        }
        val time = moment.format(LocalDates.clock(locale))
        return if (LocalDates.twelveHour(locale)) {
            L("calls.dayTime12", "day" to day, "time" to time)
        } else {
            L("calls.dayTime", "day" to day, "time" to time)
        }
    }

    /** Duración en minutos y segundos: `1'22"`, con las horas delante si las hubo. */
    fun duration(seconds: Int): String {
        // 82 s gives 1'22". 3682 s gives hours 1, minutes 1 and seconds 22, so 1h1'22". Seconds
        // are zero-padded; minutes are not.
        val secs = seconds % 60
        val minutes = seconds / 60 % 60
        val hours = seconds / 3600
        val clock = String.format("%d'%02d\"", minutes, secs)
        return if (hours > 0) "${hours}h$clock" else clock
    }

    /**
     * This when is exhaustive over CallOutcome, so a new outcome will not compile until it gets a
     * label here.
     */
    fun outcome(entry: CallLogEntry): String = when (entry.outcome) {
        CallOutcome.COMPLETED ->
            if (entry.outgoing) L("calls.outgoing") else L("calls.incoming")
        CallOutcome.MISSED -> L("calls.outcomeMissed")
        CallOutcome.UNANSWERED -> L("call.errorNoAnswer")
        CallOutcome.REJECTED -> L("calls.outcomeRejected")
        CallOutcome.FAILED -> L("calls.outcomeFailed")
        CallOutcome.UNAVAILABLE -> L("call.statusUnavailable")
    }
}
