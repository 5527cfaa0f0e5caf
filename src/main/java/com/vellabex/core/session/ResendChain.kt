package com.vellabex.core.session

/**
 * Pure resend-loop bookkeeping.
 */
object ResendChain {
    /**
     * Caps ids() after dedup and empty-id removal; next() keeps one slot free for the new line id.
     */
    const val MAX_LINKS = 8

    /** Every id in the chain newest → root (`[lo]` + `loChain`, deduped, capped). */
    fun ids(lo: String?, loChain: List<String>?): List<String> =
        (listOfNotNull(lo) + (loChain ?: emptyList()))
            .filter { it.isNotEmpty() }.toMutableSet().toList().take(MAX_LINKS)

    /** True when any of [lineIds] already appears in [loChain]. */
    fun isDuplicate(lineIds: List<String>, loChain: Collection<String>): Boolean =
        lineIds.any { loChain.contains(it) }

    /**
     * The next resend in the loop: [lineId] paired with the chain of
     * [loId] + [loChain], minus [lineId] itself and capped at
     * `MAX_LINKS - 1`, or null when nothing is left.
     */
    fun next(lineId: String, loId: String?, loChain: List<String>?): Pair<String, List<String>?> {
        // Drops lineId so a line never chains to itself; taking MAX_LINKS - 1 keeps lineId plus
        // older within 8, e.g. 8 ids without lineId trim to 7.
        val older = ids(loId, loChain).filter { it != lineId }.take(MAX_LINKS - 1)
        // An empty chain is returned as null, never as an empty list.
        return lineId to older.ifEmpty { null }
    }

    /** The original line id a chain resolves to (its oldest link). */
    fun root(lo: String?, loChain: List<String>?): String? = ids(lo, loChain).lastOrNull()
}
