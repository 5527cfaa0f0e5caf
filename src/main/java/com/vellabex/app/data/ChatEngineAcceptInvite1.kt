/*
 * Joins a conversation from a pasted invite code: the input is parsed and screened, server
 * failures become user messages, and local invite state is cleared before the conversations
 * reload. The joined peer's identity is then checked against the link's fingerprint, and the
 * conversation is flagged if they do not match.
 */
package com.vellabex.app.data

import com.vellabex.core.api.AcceptInviteResponse
import com.vellabex.core.api.ApiException
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.InviteErrors
import com.vellabex.core.protocol.InviteLink
import com.vellabex.core.protocol.identityFingerprint
import com.vellabex.core.relay.NetworkReach
import com.vellabex.core.session.StoredConversation
import java.io.IOException
import kotlinx.coroutines.flow.update

internal object ChatEngineAcceptInvite1 {
    /** Flags the conversation whose peer key did not match the invite's fingerprint. */
    fun markConversationAccepted(
        conversation: StoredConversation, list: List<StoredConversation>,
    ): List<StoredConversation> = markConversationAcceptedImpl(conversation, list)

    private fun markConversationAcceptedImpl(
        conversation: StoredConversation,
        list: List<StoredConversation>,
    ): List<StoredConversation> {
        // Returns a new list in which every entry with the given conversation's id gets the flag
        // and all others pass through unchanged, so if no id matches the result is an equal copy.
        val updated = ArrayList<StoredConversation>(list.size)
        for (item in list) {
            updated.add(
                if (item.id == conversation.id) {
                    item.copy(qrKeyMismatch = true)
                } else {
                    item
                },
            )
        }
        return updated
    }

    /** Accepts the invite in [input] and joins the conversation it opens. */
    suspend fun ChatEngine.acceptInvite(input: String) {
        val link = InviteLink.parse(input)
        // error() throws IllegalStateException with this message, so each rejection below ends the
        // call before any local state changes.
        if (link == null) {
            error(L("invite.notInviteCode"))
        }
        val own = saved.pendingInvite
        // Pasting the user's own pending invite is refused, and the codes are compared without
        // regard to case.
        if (own != null && own.code.equals(link.code, ignoreCase = true)) {
            error(InviteErrors.OWN)
        }
        if (network.value === NetworkReach.NONE) {
            error(L("invite.needsConnection"))
        }
        val response: AcceptInviteResponse
        try {
            response = api.acceptInvite(link.code)
        } catch (e: ApiException) {
            error(InviteErrors.join(e.status, e.error))
        } catch (e: IOException) {
            error(InviteErrors.OFFLINE)
        }
        // This point is reached only after the server accepted the code, so the user's own pending
        // invite, if any, is then cleared and retired.
        _state.update { it.copy(incomingInvite = null) }
        if (own != null) {
            setPendingInvite(null)
            retireInvite(own.code)
        }
        refreshConversations()
        val conversation = saved.conversations.firstOrNull { it.id == response.conversationId }
        if (conversation != null) {
            liftBlock(conversation.peerId)
        }
        val expected = link.fingerprint
        // Success is announced when the conversation is not found after the refresh or the link
        // carries no fingerprint, so only a present fingerprint that differs leads to the mismatch
        // branch.
        if (conversation == null || expected == null || identityFingerprint(conversation.peerIdentity) == expected) {
            if (conversation != null) {
                announceSigningKeySoon(conversation.id)
            }
            _state.update { it.copy(notice = L("invite.accepted")) }
        } else {
            updateConversations { conversations -> markConversationAccepted(conversation, conversations) }
            _state.update { it.copy(notice = L("account.qrKeyMismatch", "name" to conversation.peerName)) }
        }
    }
}
