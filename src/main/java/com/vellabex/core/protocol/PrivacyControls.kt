package com.vellabex.core.protocol

import com.vellabex.core.session.StoredState
import java.util.UUID

/**
 * Privacy-related control messages: the queue of conversations that still have to be told this
 * account's signing key (announced once per key round) and how read receipts travel.
 */
object PrivacyControls {
    /** How a read receipt reaches the peer: end-to-end encrypted, or as a plain server read. */
    enum class Route { ENCRYPTED, SERVER }

    /** A fresh client message id for a control message. */
    fun clientMsgId(): String = UUID.randomUUID().toString()

    /** Queues an announce of the signing key to [conversationId], after those already queued. */
    fun queueAnnounce(state: StoredState, conversationId: String): StoredState =
        if (conversationId in state.signingKeyPending) state
        else state.copy(signingKeyPending = state.signingKeyPending + conversationId)

    /** Queues an announce to [conversationId] ahead of all others, moving it if already queued. */
    fun queueAnnounceFirst(state: StoredState, conversationId: String): StoredState =
        state.copy(signingKeyPending = listOf(conversationId) + (state.signingKeyPending - conversationId))

    /** Forgets the current signing-key round, so the next round announces the key again. */
    fun forgetRound(state: StoredState): StoredState = state.copy(signingKeyRound = null)
}
