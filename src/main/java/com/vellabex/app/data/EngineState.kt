package com.vellabex.app.data

import com.vellabex.core.relay.ConnectionIssue
import com.vellabex.core.session.PeerSettings
import com.vellabex.core.session.StoredConversation
import com.vellabex.core.session.StoredInvite
import com.vellabex.core.session.StoredMessage

/**
 * Immutable snapshot of the engine's state.
 */
data class EngineState(
    val phase: AccountPhase = AccountPhase.LOADING,
    val displayName: String = "",
    val deviceId: String = "",
    val relayConnected: Boolean = false,
    val connection: ConnectionIssue? = null,
    val conversations: List<StoredConversation> = emptyList(),
    val chatsSynced: Boolean = false,
    val chatsUnreachable: Boolean = false,
    val threads: Map<String, List<StoredMessage>> = emptyMap(),
    val avatars: Map<String, ByteArray> = emptyMap(),
    val peers: Map<String, PeerSettings> = emptyMap(),
    val openConversationId: String? = null,
    val invite: StoredInvite? = null,
    val stagedInvite: StagedInvite? = null,
    val busy: Boolean = false,
    val notice: String? = null,
    val transfers: Set<String> = emptySet(),
    val staged: StagedPhoto? = null,
    val recording: VoiceRecording? = null,
    /** Voice note staged for confirmation. */
    val pendingVoice: PendingVoice? = null,
    val document: OpenDocument? = null,
    /** View-once open - see [ViewOnceShown]. */
    val viewOnce: ViewOnceShown? = null,
    val stagedVideo: StagedVideo? = null,
    /** Video send in progress. */
    val outgoingVideo: OutgoingVideo? = null,
    /** Video currently opened. */
    val video: VideoShown? = null,
    /** Conversations whose identity key changed. */
    val changedKeys: Set<String> = emptySet(),
    /** Identities we verified. */
    val verified: Set<String> = emptySet(),
    /** Archived conversations. */
    val archived: Set<String> = emptySet(),
    /** Pinned conversations. */
    val pinned: List<String> = emptyList(),
    val keepArchived: Boolean = true,
    /** Calls keep to relayed candidates ("Hide My IP in Calls"). */
    val hideIp: Boolean = false,
    /** Conversation ids where the peer is currently typing. */
    val typing: Set<String> = emptySet(),
    /** Unsent composer text by conversation id. */
    val drafts: Map<String, String> = emptyMap(),
)
