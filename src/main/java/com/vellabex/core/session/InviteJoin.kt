package com.vellabex.core.session

/**
 * The invite-join confirmation, reduced to a pure, platform-free transition.
 *
 * A [State.pending] invite waits for its conversation to appear in the list;
 * a [State.joined] id waits to be opened once shown.
 */
object InviteJoin {

    /**
     * Held confirmation state. [pending] is the invite whose conversation has not
     * yet been listed; [joined] is a conversation id waiting to be opened.
     */
    data class State(
        val pending: StoredInvite? = null,
        val joined: String? = null,
    )

    /**
     * @property open the conversation to select now, or `null` to keep waiting.
     * @property state the held state to carry forward.
     */
    data class Step(
        val state: State,
        val open: String? = null,
    )

    /**
     * A fresh conversation list has been emitted. A listed [State.pending] target
     * is cleared and opened, unless another conversation is already open. Expired
     * `pending` targets are cleared.
     *
     * @param listed whether the conversation may be selected now; while it may not,
     *   the target is moved to the joined slot instead of being opened.
     * @param alreadySelectedId the conversation currently open, if any.
     * @param knownTarget a conversation that may still be opened over the current
     *   selection.
     */
    fun listed(
        state: State,
        listedIds: Collection<String>,
        now: Long,
        listed: Boolean,
        alreadySelectedId: String?,
        knownTarget: String? = null,
    ): Step {
        val pending = state.pending
        if (pending != null) {
            val id = pending.conversationId
            // Once the conversation is listed, every branch below replaces the whole state, so any
            // held joined id is discarded.
            if (id in listedIds) {
                // Listed but not yet selectable: hand it to the joined slot instead of opening.
                if (!listed) return Step(State(joined = id))
                // A different open conversation wins unless the target is knownTarget, and the
                // pending invite is still dropped, so it will not open later.
                if (alreadySelectedId != null && alreadySelectedId != id && knownTarget != id) {
                    return Step(State())
                }
                return Step(
                    State(),
                    open = id,
                )
            }
            // Expiry is checked only while the conversation is unlisted, so a listed target opens
            // even if its invite has expired.
            if (pending.expired(now)) return Step(state.copy(pending = null))
            return Step(state)
        }
        return Step(state)
    }

    /**
     * Consumes the joined id; it opens only when nothing is selected and [mayOpen]
     * accepts it.
     */
    fun shown(state: State, alreadySelectedId: String?, mayOpen: (String) -> Boolean): Step {
        val joined = state.joined ?: return Step(state)
        // The joined id is consumed even when it does not open, and mayOpen is only consulted when
        // nothing is selected.
        return Step(
            state.copy(joined = null),
            open = joined.takeIf { alreadySelectedId == null && mayOpen(it) },
        )
    }

    /**
     * The user opened [openedId] themselves, so a pending target naming that id is
     * cleared.
     */
    fun spent(state: State, openedId: String): State =
        if (state.pending?.conversationId == openedId) state.copy(pending = null) else state
}
