package com.vellabex.core.media

import kotlin.math.roundToLong

/**
 * Renglones de texto de diagnóstico de las videollamadas: dan forma a las muestras de
 * estadísticas ya recogidas (vídeo enviado y recibido, audio, ruta y nivel).
 */
object CallVideoStats {

    /** Intervalo entre muestras, en milisegundos. */
    const val INTERVAL_MS = 10_000L

    /** Lo que este teléfono manda de vídeo. */
    data class Sent(
        /** mimeType del códec, `video/VP8` → `VP8`. */
        val codec: String? = null,
        val width: Int? = null,
        val height: Int? = null,
        val fps: Double? = null,
        val bytes: Long? = null,
        val limit: String? = null,
        val encoder: String? = null,
        val powerEfficient: Boolean? = null,
        /** Fracción 0..1 que el OTRO teléfono dice perder de lo que recibe. */
        val lost: Double? = null,
    )

    /** Lo que este teléfono recibe de vídeo. */
    data class Received(
        val codec: String? = null,
        val width: Int? = null,
        val height: Int? = null,
        val fps: Double? = null,
        val bytes: Long? = null,
        val dropped: Int? = null,
        val freezes: Int? = null,
        val lost: Int? = null,
        val decoder: String? = null,
        val packets: Int? = null,
    )

    /** Lo que el audio manda y recibe. */
    data class Audio(
        val sentBytes: Long? = null,
        val receivedBytes: Long? = null,
        val lost: Int? = null,
        /** Cuántas pérdidas se recuperaron con FEC. */
        val fec: Int? = null,
        /** Paquetes de audio recibidos del otro. */
        val receivedPackets: Int? = null,
        /** Fracción 0..1 que el otro dice perder de lo mío. */
        val remoteLost: Double? = null,
    )

    /** Por dónde viaja la llamada. */
    data class Route(
        val local: String? = null,
        val remote: String? = null,
        val relayProtocol: String? = null,
        val network: String? = null,
        /** Tiempo de ida y vuelta, en segundos. */
        val rtt: Double? = null,
        /** udp/tcp del candidato local. */
        val transport: String? = null,
    )

    /** Una fotografía con lo que viaja y lo que llega, en ese momento exacto. */
    data class Sample(
        val at: Double,
        val sent: Sent? = null,
        val received: Received? = null,
        val audio: Audio? = null,
        val route: Route? = null,
        val tier: CallVideoTier? = null,
        val quality: CallQuality.Sample? = null,
    )

    /**
     * El renglón ya listo: lo que el móvil realmente manda y recibe, en un solo golpe de vista.
     *
     * - Con la muestra anterior, los kbps salen de la diferencia de bytes entre ambas; sin ella
     *   quedan en "?".
     * - Sin vídeo enviado ni recibido, el renglón lo dice con "sin vídeo".
     */
    fun line(
        callGroup: String,
        sample: Sample,
        previous: Sample?,
    ): String {
        // Without a previous sample the elapsed time is 0.0, which makes every kbps value "?". If
        // `at` goes backwards, the negative value has the same effect.
        val delta = previous?.let { (sample.at - it.at) } ?: 0.0
        val parts = mutableListOf<String>()
        val sent = sample.sent
        val received = sample.received
        // With neither direction known, the line says "sin vídeo" once. If only one is missing,
        // that side shows "-".
        if (sent == null && received == null) {
            parts.add("sin vídeo")
        } else {
            parts.add(
                if (sent == null) {
                    "envía -"
                } else {
                    "envía ${codec(sent.codec)} ${size(sent.width, sent.height)} " +
                        "${fps(sent.fps)}fps " +
                        "${kbps(sent.bytes, previous?.sent?.bytes, delta)}kbps " +
                        "límite=${text(sent.limit)} " +
                        "cod=${text(sent.encoder)}" +
                        (sent.lost?.let { " al_otro_pierde=${Math.round(it * 100)}%" } ?: "")
                },
            )
            parts.add(
                if (received == null) {
                    "recibe -"
                } else {
                    "recibe ${codec(received.codec)} ${size(received.width, received.height)} " +
                        "${fps(received.fps)}fps " +
                        "${kbps(received.bytes, previous?.received?.bytes, delta)}kbps " +
                        "descartados=${count(received.dropped)} " +
                        "congelados=${count(received.freezes)} " +
                        "perdidos=${count(received.lost)} " +
                        "dec=${text(received.decoder)}"
                },
            )
        }

        // Missing audio shows as a single "audio ?". Its rates follow the same counter rules as
        // video.
        val audio = sample.audio
        parts.add(
            if (audio == null) {
                "audio ?"
            } else {
                "audio " +
                    "envía ${kbps(audio.sentBytes, previous?.audio?.sentBytes, delta)}kbps " +
                    "recibe ${kbps(audio.receivedBytes, previous?.audio?.receivedBytes, delta)}kbps " +
                    "perdidos=${count(audio.lost)} " +
                    "fec=${count(audio.fec)}"
            },
        )

        // The route is always present, as "ruta ?" when unknown. The tier is added only when
        // known.
        parts.add(route(sample.route))

        sample.tier?.let { parts.add("nivel ${it.label}") }

        // Every line keeps only the first 8 characters of the call group. Shorter ids pass
        // unchanged.
        return "vídeo ${callGroup.take(8)} ${parts.joinToString(" · ")}"
    }

    /**
     * Only an exact leading "video/" is removed. Any other mime type is shown whole, and null
     * gives "?".
     */
    private fun codec(mime: String?): String = mime?.removePrefix("video/") ?: "?"

    private fun size(width: Int?, height: Int?): String = "${width ?: "?"}x${height ?: "?"}"

    /**
     * Rounds to the nearest whole frame, with halves going up: 29.5 gives 30. A NaN value throws
     * instead of printing "?".
     */
    private fun fps(value: Double?): String = value?.roundToLong()?.toString() ?: "?"

    private fun count(value: Int?): String = value?.toString() ?: "?"

    /**
     * Bytes are cumulative counters, so the rate comes from the difference over the elapsed
     * seconds: 250000 more bytes over 10.0 s gives 2000000 bits / 10 = 200000 bps, which prints as
     * 200. A missing counter, zero or negative elapsed time, or a counter lower than before (a
     * restarted stream) all give "?" instead of a bogus rate.
     */
    private fun kbps(now: Long?, before: Long?, seconds: Double): String =
        if (now == null || before == null || seconds <= 0.0 || now < before) {
            "?"
        } else {
            (((now - before) * 8 / seconds) / 1000.0).roundToLong().toString()
        }

    // Vacío da "?"; si no, el texto sin espacios en blanco.
    private fun text(value: String?): String =
        value?.ifEmpty { null }?.filterNot(Char::isWhitespace) ?: "?"

    private fun route(route: Route?): String {
        if (route == null) {
            return "ruta ?"
        }
        return buildString {
            append("ruta ${text(route.local)}/${text(route.remote)}")
            // The relay protocol and network are appended only when present, with no "?"
            // placeholder, so the number of fields after the route varies.
            route.relayProtocol?.let { append(" $it") }
            route.network?.let { append(" $it") }
            // RTT comes in seconds and is shown in whole milliseconds: 0.0425 gives 43ms.
            append(" rtt=${route.rtt?.let { "${(it * 1000).roundToLong()}ms" } ?: "?"}")
        }
    }

    /** Cambio de nivel de vídeo, con la ruta y los límites del nivel nuevo. */
    fun tierLine(callGroup: String, from: CallVideoTier, to: CallVideoTier, route: Route?): String =
        "vídeo ${callGroup.take(8)} nivel ${from.label} → ${to.label} " +
            "(${text(route?.local)}/${text(route?.remote)}): " +
            "hasta ${to.width}x${to.height} ${to.fps}fps ${to.maxBitrateBps / 1000}kbps"

    /** Un paso del paso a relevo, con un detalle opcional entre paréntesis. */
    fun relayStepLine(
        callGroup: String,
        note: CallRelayFallback.Note,
        phase: String? = null,
    ): String =
        "vídeo ${callGroup.take(8)} relevo: ${note.text}" +
            (phase?.let { " ($it)" } ?: "")

    /** Si este lado y el otro admiten H.264 nivel 4.0. */
    fun levelLine(callGroup: String, ownSupported: Boolean, peerSupported: Boolean): String =
        "vídeo ${callGroup.take(8)} H.264 4.0 propio ${if (ownSupported) "sí" else "no"} · " +
            "del otro ${if (peerSupported) "sí" else "no"}"

    /**
     * The reason is appended exactly as given.
     */
    fun capLine(callGroup: String, reason: String): String =
        "vídeo ${callGroup.take(8)} sin nivel alta en esta llamada: $reason"

    /** La cámara en uso y el tamaño que sale para cada nivel a partir de su formato. */
    fun cameraLine(
        callGroup: String,
        front: Boolean,
        width: Int,
        height: Int,
        fps: Int,
    ): String {
        // Only HIGH tries the prescaled size first and falls back to the adapted one when that
        // gives null. DIRECT and RELAY always use the adapted size. The output keeps the order
        // HIGH, DIRECT, RELAY.
        val tiers = listOf(CallVideoTier.HIGH, CallVideoTier.DIRECT, CallVideoTier.RELAY).joinToString(" · ") { tier ->
            val size = if (tier == CallVideoTier.HIGH) {
                CallVideoFormat.prescaled(width, height, tier.width, tier.height)
                    ?: CallVideoFormat.adapted(width, height, tier.width, tier.height)
            } else {
                CallVideoFormat.adapted(width, height, tier.width, tier.height)
            }
            "${tier.label} ${size.width}x${size.height}"
        }

        return "vídeo ${callGroup.take(8)} cámara ${if (front) "delantera" else "trasera"} " +
            "${width}x$height ${fps}fps \u2192 $tiers"
    }

    /** No se pasa a relevo, con la causa tal cual. */
    fun relayNotLine(callGroup: String, why: String): String =
        "vídeo ${callGroup.take(8)} no pasa a relevo: $why"

    /** El otro ya manda por el relevo. */
    fun relayPeerDoneLine(callGroup: String): String =
        "vídeo ${callGroup.take(8)} el otro ya manda por el relevo"

    /** Este lado ya va por el relevo, con la ruta que lo muestra. */
    fun relayDoneLine(callGroup: String, route: Route?): String =
        "vídeo ${callGroup.take(8)} ya va por el relevo: ${route(route)}"

    /** Cuántos candidatos relay propios hay tras ponerse en solo relevo. */
    fun relayCandidatesLine(callGroup: String, arrived: Int): String =
        "vídeo ${callGroup.take(8)} relevo: candidatos relay propios tras ponerme en solo relevo: $arrived"

    /** El otro pide pasar a relevo. */
    fun relayAskLine(callGroup: String): String =
        "vídeo ${callGroup.take(8)} el otro pide pasar a relevo"

    /** Paso a relevo por las pérdidas de lo que se manda o se recibe. */
    fun relayMoveLine(callGroup: String, lossPct: Int, sending: Boolean): String =
        "vídeo ${callGroup.take(8)} paso a relevo: " +
            "pérdidas $lossPct% de lo que ${if (sending) "mando" else "recibo"}"

}
