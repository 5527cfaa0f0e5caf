/*
 * Holds a serializable, immutable snapshot of session state, covering account, trust,
 * conversations, prekeys, push, per-peer settings and pending receipts. The signed-prekey helpers
 * keep the current id and the list of known ids consistent. Changes produce new copies rather than
 * mutating.
 */
package com.vellabex.core.session

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding fills absent keys and StoredState() is the empty
 * state.
 */
@Serializable
data class StoredState(
    val account: StoredAccount? = null,
    val status: String? = null,
    val trust: PeerTrustSnapshot = PeerTrustSnapshot(),
    val conversations: List<StoredConversation> = emptyList(),
    val signedPrekeyId: Int? = null,
    val signedPrekeyAt: Long? = null,
    val signedPrekeyIds: List<Int> = emptyList(),
    val prekeyRetirement: PrekeyRetirement = PrekeyRetirement(),
    val prekeyNextId: Int? = null,
    val pushToken: String? = null,
    val pushKey: String? = null,
    val pushKeySent: Boolean = false,
    val peers: Map<String, PeerSettings> = emptyMap(),
    val leaving: List<String> = emptyList(),
    val leavingPeers: Map<String, String> = emptyMap(),
    val viewOnceAcks: List<ViewOnceAck> = emptyList(),
    val archived: List<String> = emptyList(),
    val pinned: List<String> = emptyList(),
    val pendingInvite: StoredInvite? = null,
    val joinedInvite: String? = null,

    val inviteToCancel: String? = null,
    val undecrypted: UndecryptedBook = UndecryptedBook(),
    val keepArchived: Boolean = true,
    /** Calls keep to relayed candidates ("Hide My IP in Calls"). */
    val hideIp: Boolean = false,
    val syncedMutes: Map<String, Boolean> = emptyMap(),
    val signingKeyRound: String? = null,
    val signingKeyPending: List<String> = emptyList(),
    val readSent: Map<String, Long> = emptyMap(),
    val readPending: List<String> = emptyList(),
    val resetResends: ResetResends = ResetResends()
) {
    /**
     * A null current id adds nothing and duplicates collapse, so ids [3,5] with current 5 give
     * {3,5}.
     */
    val allSignedPrekeyIds: Set<Int> get() = signedPrekeyIds.toSet() + listOfNotNull(signedPrekeyId)

    /**
     * Unions with the old current id so it stays in the list, sorted, and nothing is dropped. For
     * example, ids [3,5] with current 7 and then withSignedPrekey(9, t) give current 9 and ids
     * [3,5,7,9].
     */
    fun withSignedPrekey(id: Int, at: Long): StoredState = copy(
        signedPrekeyId = id,
        signedPrekeyAt = at,
        signedPrekeyIds = (allSignedPrekeyIds + id).sorted(),
    )
}
