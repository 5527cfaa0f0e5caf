package com.vellabex.core.session

/** Derives reaction chips from the caller's and the peer's reaction. Chips sort count desc, emoji asc. */
public object ReactionChips {

    /**
     * Empty strings are dropped. Equal emojis merge into one chip: if both sides send the same
     * emoji, the chip has count 2 and mine true.
     */
    public fun of(myEmoji: String?, peerEmoji: String?): List<ReactionChip> =
        listOfNotNull(myEmoji?.takeIf { it.isNotEmpty() }, peerEmoji?.takeIf { it.isNotEmpty() })
            .groupingBy { it }
            .eachCount()
            .map { (emoji, count) -> ReactionChip(emoji, count, mine = emoji == myEmoji) }
            .sortedWith(compareByDescending<ReactionChip> { it.count }.thenBy { it.emoji })

    /** Reaction a tap on the chip sends; "" removes the caller's own reaction. */
    public fun toggled(chip: ReactionChip): String = if (chip.mine) "" else chip.emoji
}
