package com.vellabex.core.session

import kotlinx.serialization.Serializable

/**
 * El registro del historial de llamadas. [seeded] dice si ya se tomó la siembra desde el servidor.
 */
@Serializable
data class CallLog(
    val entries: List<CallLogEntry> = emptyList(),
    val seeded: Boolean = false,
    /**
     * IDs de las perdidas que ya se vieron en la pantalla de Llamadas; las perdidas que no estén acá
     * son las no vistas.
     */
    val acked: Set<String> = emptySet(),
) {
    companion object {
        const val MAX = 200
    }

    /** Si hay alguna llamada entrante perdida en el historial. */
    val hasMissed: Boolean get() = entries.any { it.missedIncoming }

    /** Perdidas entrantes que todavía no se vieron. */
    val unseenMissed: Int get() = entries.count { it.missedIncoming && it.id !in acked }

    /**
     * Idempotente por id, ordena por fecha y acota al tope. Gana la entrada VIEJA si ya había una con el
     * mismo id. Las entradas sin id o sin conversación se ignoran.
     */
    fun record(entry: CallLogEntry): CallLog {
        if (entry.id.isEmpty() || entry.conversationId.isEmpty()) return this
        // A later record with an existing id is dropped, not merged, so its fields never replace
        // the stored entry.
        if (entries.any { it.id == entry.id }) return this
        // Sorting newest first before take(MAX) keeps the 200 most recent; an entry older than all
        // 200 is discarded at once.
        return copy(entries = (entries + entry).sortedByDescending { it.at }.take(MAX))
    }

    /**
     * Agrega las llamadas del servidor que no estén ya (sin repetir ids), ordena y acota al tope; las
     * perdidas que llegan así quedan marcadas como vistas. Noop si ya se sembró.
     */
    fun seed(seed: List<CallLogEntry>): CallLog {
        // After cleared() this is also true, so the server history is never merged back in.
        if (seeded) return this
        val known = entries.map { it.id }.toSet()
        // Local entries win over server ones with the same id, and among repeated ids in the seed
        // the first is kept.
        val missed = seed.filter { it.id !in known }.distinctBy { it.id }
        return copy(
            entries = (entries + missed).sortedByDescending { it.at }.take(MAX),
            seeded = true,
            acked = acked + missed.filter { it.missedIncoming }.map { it.id },
        )
    }

    /** Marca como vistas todas las perdidas que hay ahora en el historial. */
    fun acknowledged(): CallLog = copy(acked = entries.filter { it.missedIncoming }.map { it.id }.toSet())

    /**
     * Historial vacío, marcado como ya sembrado para que [seed] no lo vuelva a llenar.
     */
    fun cleared(): CallLog = CallLog(seeded = true)
}
