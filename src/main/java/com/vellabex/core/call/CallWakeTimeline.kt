package com.vellabex.core.call

/**
 * El registro —PURO, sin Android— de UNA despertada de llamada: el mapa paso →
 * ms, más los intentos de socket y los envíos de accept.
 */
object CallWakeTimeline {

    /** Espera del hola remoto al despertar, en el primer intento. */
    const val WAKING_HELLO_DEADLINE_MS = 3_000L

    /** Espera del hola remoto en los demás casos. */
    const val IN_CALL_HELLO_DEADLINE_MS = 6_000L

    /** Intentos de socket que se listan en la línea; el resto va como `+N`. */
    const val MAX_ATTEMPTS = 8

    /** El tope propio del trámite. */
    const val GIVE_UP_SECONDS = 60.0

    /** Plazo del hola remoto: corto solo al despertar y en el primer intento. */
    fun helloDeadlineMs(waking: Boolean, attempt: Int): Long =
        if (waking && attempt <= 1) WAKING_HELLO_DEADLINE_MS else IN_CALL_HELLO_DEADLINE_MS

    /** Paso → ms. SOCKET además guarda la serie de intentos. */
    class Marks {
        /**
         * Insertion order is kept, so steps lists them in the order they were first marked, not
         * enum order.
         */
        private val times = LinkedHashMap<Step, Long>()

        /**
         * Only ACCEPT and OFFER decide completeness, whatever other steps are missing.
         */
        val complete: Boolean get() = Step.ACCEPT in times && Step.OFFER in times

        /** Los pasos anotados, en orden (copia). */
        val steps: Set<Step> get() = times.keys.toSet()

        /** Cuántas veces se mandó el accept. */
        var accepts = 0
            private set
        fun noteAcceptSent() { accepts++ }

        private val tries = ArrayList<Long>()
        // Copia inmutable: nadie de afuera toca la lista viva.
        val attempts: List<Long> get() = tries.toList()

        /** La primera vez gana (un doble mark del mismo paso no pisa la hora real);
         *  los tiempos negativos se anotan como 0. */
        fun mark(step: Step, at: Long) {
            // Clamping happens here too, so noteAttempt can pass its raw time.
            if (step !in times) times[step] = at.coerceAtLeast(0L)
        }

        /** Un intento de socket (también dispara `mark(SOCKET)` con la PRIMERA
         *  vuelta). TODOS van a la serie. */
        fun noteAttempt(at: Long) {
            tries.add(at.coerceAtLeast(0L))
            // Every attempt is stored, but only the first one sets SOCKET, because mark keeps the
            // first time.
            mark(Step.SOCKET, at)
        }

        fun time(step: Step): Long? = times[step]
    }

    enum class Step(val label: String) {
        SOCKET("socket"), HELLO("hola"), INVITE("invite"),
        RINGS("suena"), ANSWER("contestar"), ACCEPT("accept"), OFFER("oferta"),
    }

    /** Por qué vía llegó el aviso que despertó. */
    enum class Via(val label: String) {
        VOIP("voip"), FCM("fcm"),
    }

    /** Cómo terminó. */
    enum class End(val label: String) {
        COMPLETE("completa"), ENDED("fin"), TIMEOUT("tiempo"),
    }

    /** Una línea con los pasos de la despertada. `+N` si hubo más de [MAX_ATTEMPTS] intentos. */
    fun line(
        callId: String,
        via: Via,
        coldWake: Boolean?,
        socketAliveAtWake: Boolean?,
        marks: Marks,
        result: End,
    ): String {
        fun yesNo(b: Boolean?): String = when (b) {
            true -> "s\u00ed"
            false -> "no"
            null -> "?"
        }

        val attempts = marks.attempts
        // Example: 10 attempts list the first 8, then "+2".
        val tries = attempts.take(MAX_ATTEMPTS).map { it.toString() }.toMutableList()
        if (attempts.size > MAX_ATTEMPTS) tries.add("+${attempts.size - MAX_ATTEMPTS}")

        // All steps are always printed in enum order, with "?" for unmarked ones, so lines keep
        // the same shape.
        val steps = Step.entries.map { step ->
            val ms = marks.time(step)
            var text = "${step.label}=${if (ms != null) "${ms}ms" else "?"}"
            if (step == Step.SOCKET) {
                text = "$text intentos=${if (tries.isEmpty()) "-" else tries.joinToString(",")}"
            }
            text
        }

        // Ids shorter than 8 characters are printed whole.
        return listOf(
            "despertar ${callId.take(8)} ${via.label}",
            "fr\u00edo=${yesNo(coldWake)}",
            "socket_antes=${yesNo(socketAliveAtWake)}",
        ).plus(steps
        ).plus(listOf("env\u00edos_accept=${marks.accepts}", "por=${result.label}")
        ).joinToString(" ")
    }
}
