package com.vellabex.core.session

/** An aggregated reaction chip under a message: [emoji] stacked [count]× ; [mine] when we reacted. */
data class ReactionChip(val emoji: String, val count: Int, val mine: Boolean)
