package com.vellabex.core.media

import java.util.Locale
import kotlin.math.roundToInt

/**
 * La consola en vivo y el resumen de cada llamada: mirar la llamada en marcha
 * y mirarla ya terminada.
 */
object CallQuality {
    /** Durante este primer tramo se registra cada sondeo. */
    const val FAST_SECONDS = 60.0
    const val JITTER_BUFFER_FAST_ACCELERATE = true
    const val JITTER_BUFFER_MAX_PACKETS = 50
    /** Pasado el minuto, una de cada N sondeos. */
    const val SLOW_EVERY_POLLS = 5

    /** Línea de la consola en vivo. */
    fun line(callId: String, callSecs: Double, reading: Reading): String {
        // Ids shorter than 8 characters are kept whole.
        val id = callId.take(8)
        return listOf(
            "red $id ${callSecs.roundToInt()}s",
            "búfer=${reading.bufferMs.ms()}",
            "jitter=${reading.jitterMs.ms()}",
            "rtt=${reading.rttMs.ms()}",
            "ocultos=${reading.concealed.percent()}",
            "acelera=${reading.acceleratedMs.ms()}",
            "frena=${reading.deceleratedMs.ms()}",
        ).joinToString(" ")
    }

    /**
     * Registra cada sondeo durante los primeros [FAST_SECONDS]; después, uno de
     * cada [SLOW_EVERY_POLLS].
     */
    fun logs(calls: Int, callSecs: Double): Boolean =
        callSecs <= FAST_SECONDS || calls % SLOW_EVERY_POLLS == 0

    /**
     * Lectura entre dos tomas: los contadores acumulados se restan a los de la
     * toma anterior y el búfer sale como promedio de esa ventana.
     */
    fun reading(current: Sample, prev: Sample?): Reading {
        // bufferDelay is cumulative seconds and bufferEmitted a count, so the window average is
        // their ratio: 1.2 s over 30 emissions gives 40 ms.
        val bufSec = current.bufferDelay.minus(prev?.bufferDelay)
        val bufCount = current.bufferEmitted.minus(prev?.bufferEmitted)
        fun readingMs(cur: Long?, previous: Long?): Int? {
            val clock = current.clockRate ?: return null
            val n = cur.minus(previous) ?: return null
            // Converts samples to ms with the clock rate: 480 samples at 48000 Hz give 10 ms. A
            // missing or zero rate gives null.
            return if (clock > 0) (n * 1000.0 / clock).roundToInt() else null
        }
        return Reading(
            bufferMs = if (bufSec != null && bufCount != null && bufCount > 0) {
                (bufSec / bufCount * 1000).roundToInt()
            } else {
                null
            },
            jitterMs = current.jitter?.let { (it * 1000).roundToInt() },
            rttMs = current.rtt?.let { (it * 1000).roundToInt() },
            concealed = run {
                // Concealed ratio for this window only: 12 concealed out of 4800 new samples gives
                // 0.0025, shown as "0.3%".
                val c = current.concealed.minus(prev?.concealed)
                val s = current.samples.minus(prev?.samples)
                if (c != null && s != null && s > 0) c.toDouble() / s else null
            },
            acceleratedMs = readingMs(current.accelerated, prev?.accelerated),
            deceleratedMs = readingMs(current.decelerated, prev?.decelerated),
        )
    }

    /** Cómo se terminó de atender la entrante: por la app, o por el sistema. */
    enum class AnswerVia(val label: String) { APP("app"), SYSTEM("sistema") }

    /** Qué se dejó en pantalla al timbrar. */
    enum class Screen(val label: String) { FRONT("delante"), BEHIND("detrás"), LOCKED(
            "bloqueada",
    ) }

    /**
     * Línea de resumen al cierre de la llamada: cómo se atendió, ruta,
     * duración, medias y máximos de rtt y búfer.
     */
    fun summaryLine(
        callId: String,
        isOutgoing: Boolean,
        answerVia: AnswerVia?,
        screenAtRing: Screen?,
        soundState: String,
        route: CallVideoStats.Route?,
        endSecond: Int?,
        summary: Summary,
        locksOn: Int,
        /** Segundo en que la ruta pasó a [CallVideoTier.RELAY], si pasó. */
        relaySecond: Int? = null,
        /** Ruta al terminar; se anota si su nivel difiere del inicial. */
        endRoute: CallVideoStats.Route? = null,
    ): String {
        val id = callId.take(8)
        val parts = mutableListOf("resumen $id ${if (isOutgoing) "saliente" else "entrante"}")
        if (!isOutgoing) {
            parts += "contestó=${answerVia?.label ?: "?"} pantalla=${screenAtRing?.label ?: "?"}"
        }
        parts += "sonido=$soundState"
        // A relay onset forces the starting tier to RELAY, so a route that ends on relay is not
        // reported as a change.
        val tier = relaySecond?.let { CallVideoTier.RELAY }
            ?: route?.let { CallVideoTier.of(it.local, it.remote) }
        val onset = relaySecond?.let { " → relevo a ${it}s" } ?: ""
        val arrival = if (endRoute != null) {
            val atEnd = CallVideoTier.of(endRoute.local, endRoute.remote)
            // Only a known end tier that differs is noted. A null end tier adds nothing.
            if (atEnd != null && atEnd != tier) " → acaba en ${routeText(endRoute)}" else ""
        } else {
            ""
        }
        parts += "ruta=${routeText(route)}$onset$arrival"
        parts += "duración=${endSecond?.let { duration(it) } ?: "?"}"
        val sm = summary
        parts += "rtt media=${sm.rttMean.ms()} máx=${sm.rttMax.ms()}"
        parts += "búfer media=${sm.bufferMean.ms()} máx=${sm.bufferMax.ms()}"
        val last = sm.last
        // These are the cumulative counts of the last sample, so this ratio covers the whole call,
        // not the last window.
        val finalConcealed = last?.let {
            val concealed = it.concealed
            val samples = it.samples
            if (concealed != null && samples != null && samples > 0) concealed.toDouble() / samples else null
        }
        parts += "ocultos=${finalConcealed.percent()}"
        parts += "encendidos_audio=$locksOn"
        return parts.joinToString(" · ")
    }

    private fun duration(seconds: Int): String {
        val h = seconds / 3600
        // 3725 s gives "1:02:05". Below an hour the hours are dropped, so 125 s gives "2:05".
        val m = seconds / 60 % 60
        val s = seconds % 60
        return if (h > 0) String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s) else String.format(
                Locale.ROOT,
                "%d:%02d",
                m,
                s,
        )
    }

    /** Contadores crudos de una toma de estadísticas. */
    data class Sample(
        val bufferDelay: Double? = null,
        val bufferEmitted: Long? = null,
        val jitter: Double? = null,
        val concealed: Long? = null,
        val samples: Long? = null,
        /** Muestras aceleradas/desaceleradas; se pasan a ms con [clockRate]. */
        val accelerated: Long? = null,
        val decelerated: Long? = null,
        val clockRate: Int? = null,
        val rtt: Double? = null,
    )

    data class Reading(
        val bufferMs: Int? = null,
        val jitterMs: Int? = null,
        val rttMs: Int? = null,
        val concealed: Double? = null,
        val acceleratedMs: Int? = null,
        val deceleratedMs: Int? = null,
    )

    /** Acumula medias y máximos de rtt y búfer a lo largo de la llamada. */
    class Summary {
        var last: Sample? = null
            private set
        var rttMax: Int? = null
            private set
        var bufferMax: Int? = null
            private set
        private var rttSum = 0L
        private var rttCount = 0
        private var bufferSum = 0L
        private var bufferCount = 0
        /**
         * Null until at least one reading had rtt, so "?" is printed instead of 0.
         */
        val rttMean: Int? get() = if (rttCount > 0) (rttSum.toDouble() / rttCount).roundToInt() else null
        val bufferMean: Int? get() =
            if (bufferCount > 0) (bufferSum.toDouble() / bufferCount).roundToInt() else null

        fun add(current: Sample, reading: Reading) {
            // Kept even when the reading has no rtt or buffer, so the final concealed ratio always
            // uses the latest counters.
            last = current
            reading.rttMs?.let {
                rttSum += it
                rttCount++
                rttMax = maxOf(rttMax ?: it, it)
            }
            reading.bufferMs?.let {
                bufferSum += it
                bufferCount++
                bufferMax = maxOf(bufferMax ?: it, it)
            }
        }
    }

    // Nivel de la ruta, protocolo del relevo y red.
    private fun routeText(route: CallVideoStats.Route?): String {
        if (route == null) return "?"
        val tier = CallVideoTier.of(route.local, route.remote) ?: return "?"
        val where = buildString {
            append(tier.label)
            // The relay protocol is shown only for the RELAY tier.
            if (route.relayProtocol != null && tier == CallVideoTier.RELAY) {
                append(" ").append(route.relayProtocol)
            }
            route.network?.takeIf { it.isNotEmpty() }?.let { append(" ").append(it) }
        }
        return where
    }

    private fun Int?.ms(): String = this?.let { "${it}ms" } ?: "?"

    /**
     * The ratio is scaled to a percent with one decimal: 0.0123 gives "1.2%".
     */
    private fun Double?.percent(): String = this?.let { String.format(Locale.ROOT, "%.1f%%", it * 100) } ?: "?"

    /** Crecimiento desde la toma anterior; sin toma anterior, el valor entero;
     *  nulo si no hay valor o el contador bajó. */
    private fun Long?.minus(prev: Long?): Long? = when {
        this == null -> null
        // With no previous sample the whole cumulative value is used, so the first reading covers
        // everything since the counters started.
        prev == null -> this
        // A counter that went down, as after a stats reset, gives null rather than a negative
        // growth, so that window is left out of the reading.
        this >= prev -> this - prev
        else -> null
    }

    private fun Double?.minus(prev: Double?): Double? = when {
        this == null -> null
        prev == null -> this
        this >= prev -> this - prev
        else -> null
    }
}
