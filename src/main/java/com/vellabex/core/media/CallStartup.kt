package com.vellabex.core.media

import java.util.Locale

/**
 * Traza del ARRANQUE de una llamada.
 *
 * [Marks] guarda la primera milésima de cada paso, los cambios de la unidad
 * de audio y el estado de la ruta; [line] arma con todo ello una sola línea
 * de texto:
 *
 *  • arranque: los 8 primeros caracteres de la clave · dirección
 *  • pasos: conexión/oferta/respuesta/ice/conectada/audio/sale/llega/suena (`?` = paso no llegado)
 *  • vídeo (solo si la llamada lleva vídeo): vídeo_sale/imagen (`?` = ese paso no llegó)
 *  • ruta=pública/udp(srflx/srflx) · unidad_antes=on/off · unidad=off@310:driver,on@3600:llamada · apagados_tras_suena=0 · preparada=sí
 *
 * Un paso no se adivina: solo aparece cuando una lectura de [Probe] le cuadra
 * (un contador mayor que cero, o una muestra reproducida que no fue relleno).
 */
object CallStartup {

    /** PASOS del arranque, en el orden en que se imprimen. */
    enum class Step(val label: String) {
        CONNECTION("conexión"),
        OFFER("oferta"),
        ANSWER("respuesta"),
        ICE("ice"),
        CONNECTED("conectada"),
        AUDIO("audio"),
        /** Hay paquetes enviados. */
        SENDS("sale"),
        /** Hay paquetes recibidos. */
        ARRIVES("llega"),
        /** Hay muestras reproducidas que no son relleno (samples - concealed > 0). */
        SOUNDS("suena"),
    }

    /** PASOS de VÍDEO — solo se marcan si la llamada lleva vídeo. */
    enum class VideoStep(val label: String) {
        VIDEO_SENDS("vídeo_sale"),
        PICTURE("imagen"),
    }

    /** Cambios de la unidad de audio durante el arranque. */
    enum class UnitChange(val label: String) {
        ON("on"), OFF("off"), MIC_ON("micro_on"), MIC_OFF("micro_off"),
        SESSION_ON("sesión_on"), SESSION_OFF("sesión_off"),
        INTERRUPTED("interrumpida"), RESUMED("reanudada"),
        SKIPPED("salta");

        /** Cambios que apagan la unidad o el micro. */
        val stops: Boolean get() = this == OFF || this == MIC_OFF
    }

    /** Un cambio de la unidad: qué cambió, quién lo hizo y en qué milésima. */
    data class UnitEvent(val change: UnitChange, val by: String, val ms: Long)

    /** Registro de los instantes del arranque de UNA llamada. */
    class Marks {
        // La primera marca de cada paso gana; se leen con `time()`.
        private val times = mutableMapOf<Step, Long>()
        private val videoTimes = mutableMapOf<VideoStep, Long>()
        private val unitEvents = mutableListOf<UnitEvent>()

        var video = false

        /** Milésima del paso — la primera gana; los valores negativos quedan en 0. */
        fun mark(step: Step, at: Long) {
            // Counters only grow between probes, so only the first positive reading sets the time
            // and later probes never move it.
            if (step !in times) times[step] = maxOf(0, at)
        }

        /** Mismas reglas que los pasos de audio. */
        fun mark(step: VideoStep, at: Long) {
            if (step !in videoTimes) videoTimes[step] = maxOf(0, at)
        }

        /** Milésima del paso (null = no se marcó). */
        fun time(step: Step): Long? = times[step]
        fun time(step: VideoStep): Long? = videoTimes[step]

        /** Anota un cambio de la unidad; se ignora pasados los 15 s. */
        fun noteUnit(change: UnitChange, by: String, ms: Long) {
            // Events after 15 s are dropped, but a negative time is kept and clamped to 0.
            if (ms > 15_000) return
            unitEvents.add(UnitEvent(change, by, maxOf(0, ms)))
        }

        /** Cada cambio de la unidad, en orden de llegada. */
        val units: List<UnitEvent> get() = unitEvents.toList()

        /** Los pasos ya marcados. */
        val steps: Set<Step> get() = times.keys.toSet()
        val videoSteps: Set<VideoStep> get() = videoTimes.keys.toSet()

        /** Estado de la unidad antes del arranque (null = sin dato). */
        var unitBefore: Boolean? = null
        /** null = sin dato. */
        var prepared: Boolean? = null
        /** Última ruta vista en un sondeo (null = aún ninguna). */
        var route: CallVideoStats.Route? = null
            private set

        /**
         * ¿Están `sale` y `suena`? Con vídeo también hacen falta
         * `vídeo_sale` e `imagen`.
         */
        val complete: Boolean
            get() = Step.SENDS in times && Step.SOUNDS in times &&
                (!video || (VideoStep.VIDEO_SENDS in videoTimes &&
                    VideoStep.PICTURE in videoTimes))

        /** Marca los pasos que la lectura [probe] permite dar por alcanzados en [at]. */
        fun observe(
            probe: Probe,
            at: Long,
        ) {
            if ((probe.sent ?: 0L) > 0) mark(Step.SENDS, at)
            if ((probe.received ?: 0L) > 0) mark(Step.ARRIVES, at)
            // Both counters are needed: if either is null, `suena` is not marked. With samples=480
            // and concealed=480 nothing is marked, because every sample was filler.
            probe.samples?.let { s ->
                probe.concealed?.let { c -> if (s - c > 0) mark(Step.SOUNDS, at) }
            }
            // Video counters are ignored unless `video` was set before this probe, so a probe
            // taken earlier cannot mark a video step later.
            if (video) {
                if ((probe.videoSent ?: 0L) > 0) mark(VideoStep.VIDEO_SENDS, at)
                if ((probe.videoDecoded ?: 0L) > 0) mark(VideoStep.PICTURE, at)
            }
            // Una lectura sin ruta no borra la última conocida.
            probe.route?.let { route = it }
        }
    }

    /** Una lectura cruda de estadísticas; cada null es "sin dato". */
    data class Probe(
        val sent: Long? = null,
        val received: Long? = null,
        val samples: Long? = null,
        val concealed: Long? = null,
        val route: CallVideoStats.Route? = null,
        val videoSent: Long? = null,
        val videoDecoded: Long? = null,
    )

    /** Tope de cambios de la unidad que se listan en la línea. */
    const val MAX_UNIT_EVENTS = 24

    const val GIVE_UP_SECONDS = 15.0

    const val POLL_MS = 100L

    /** Arma la línea del arranque: pasos, ruta y conducta de la unidad. */
    fun line(id: String, outgoing: Boolean, m: Marks): String {
        fun t(step: Step) = m.time(step)?.let { "${it}ms" } ?: "?"
        fun vt(step: VideoStep) = m.time(step)?.let { "${it}ms" } ?: "?"
        val parts = buildList {
            // An id shorter than 8 characters is printed whole.
            add("arranque ${id.take(8)} ${if (outgoing) "saliente" else "entrante"}")
            // Fields follow the enum's declaration order, so reordering Step reorders the line.
            Step.entries.forEach { add("${it.label}=${t(it)}") }
            if (m.video) {
                VideoStep.entries.forEach { add("${it.label}=${vt(it)}") }
            }
            add("ruta=${routeText(m.route)}")
            add("unidad_antes=${m.unitBefore?.let { if (it) "on" else "off" } ?: "?"}")
            // Cambios por orden de milésima; los que pasan del tope se cuentan como "+N".
            val sortedUnits = m.units.sortedBy { it.ms }
            // sortedBy is stable, so events with the same millisecond keep their arrival order.
            val shownUnits = sortedUnits.take(MAX_UNIT_EVENTS).map {
                "${it.change.label}@${it.ms}:${it.by}"
            }.toMutableList()
            // For example, 30 events show the 24 earliest followed by "+6".
            if (sortedUnits.size > MAX_UNIT_EVENTS) shownUnits.add("+${sortedUnits.size - MAX_UNIT_EVENTS}")
            add(
                "unidad=${
                    shownUnits.joinToString(",").ifEmpty { "-" }
                }",
            )
            // Apagados de la unidad o del micro desde que el audio ya suena.
            val sonrio = m.time(Step.SOUNDS)
            // Counts stops at or after the first `suena` mark, including one at the same
            // millisecond. Stays null, printed as "?", when `suena` was never marked, so "?"
            // differs from 0.
            val apagadasDespues = sonrio?.let { s -> sortedUnits.count { it.change.stops && it.ms >= s } }
            add("apagados_tras_suena=${apagadasDespues?.toString() ?: "?"}")
            // Unlike unidad_antes, this field is left out entirely when there is no data.
            m.prepared?.let { add("preparada=${if (it) "sí" else "no"}") }
        }
        return parts.joinToString(" ")
    }

    /** Minúsculas; null si falta o queda vacío. */
    private fun cleanRouteText(value: String?): String? =
        value?.lowercase(Locale.ROOT)?.takeIf(String::isNotEmpty)

    /** Texto de la ruta: ámbito/protocolo(local/remoto), o "?" si falta un extremo. */
    fun routeText(v: CallVideoStats.Route?): String {
        // An empty or missing local or remote value gives "?" with no scope or protocol. A missing
        // transport only turns the protocol into "?".
        val local = cleanRouteText(v?.local) ?: return "?"
        val remote = cleanRouteText(v?.remote) ?: return "?"
        val protocol = cleanRouteText(v?.transport)
        val scope = when {
            // Relay on either end wins over host. Host needs both ends, so host/srflx counts as
            // public.
            local == "relay" || remote == "relay" -> "relevo"
            local == "host" && remote == "host" -> "casa"
            else -> "pública"
        }
        // Con relevo local, el protocolo hacia el relevo manda si se conoce.
        val detail = if (local == "relay") {
            cleanRouteText(v?.relayProtocol) ?: protocol
        } else {
            protocol
        }
        return "$scope/${detail ?: "?"}($local/$remote)"
    }
}
