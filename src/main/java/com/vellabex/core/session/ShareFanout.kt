package com.vellabex.core.session

/**
 * Pure, transport-free planner for multi-destination message delivery.
 *
 * Each item is paired with the same deduplicated destination list; destination
 * order is kept as given.
 */
object ShareFanout {
    /** One item paired with the complete deduplicated destination set. */
    data class Round<Item, Destination>(
        val item: Item,
        val destinations: List<Destination>,
    )

    fun <Item, Destination, Id> rounds(
        items: List<Item>,
        destinations: List<Destination>,
        idFor: (Destination) -> Id,
    ): List<Round<Item, Destination>> {
        val seen = HashSet<Id>()
        /**
         * HashSet.add returns false for a repeated id, so the first destination with each id is
         * kept and later duplicates are dropped.
         */
        val stable = destinations.filter { seen.add(idFor(it)) }
        /**
         * With no destinations there are no rounds, even when items is non-empty.
         */
        if (stable.isEmpty()) return emptyList()
        return items.map { Round(it, stable) }
    }
}
