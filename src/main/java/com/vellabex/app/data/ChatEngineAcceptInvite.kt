package com.vellabex.app.data

import com.vellabex.core.api.ApiException
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.InviteErrors
import com.vellabex.core.protocol.InviteLink
import com.vellabex.core.protocol.identityFingerprint
import java.io.IOException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Redeems an invite link. When the link names an identity fingerprint and the
 * resulting conversation's peer identity does not match it, the conversation
 * is flagged and the user is told.
 */
internal suspend fun ChatEngine.acceptInviteLink(input: String) {
    val link = InviteLink.parse(input)
    if (link == null) {
        // error throws, so link is non-null from here on.
        error(L("invite.notInviteCode"))
    }
    val pendingInvite = saved.pendingInvite
    // An invitation is for somebody else: the owner cannot redeem their own.
    if (pendingInvite != null && pendingInvite.code.equals(link.code, ignoreCase = true)) {
        // Codes are compared ignoring case, so a link that differs only in letter case is still
        // refused.
        error(InviteErrors.getOWN())
    }
    val result = try {
        api.acceptInvite(link.code)
    } catch (e: ApiException) {
        error(InviteErrors.join(e.status, e.error))
    } catch (e: IOException) {
        error(InviteErrors.getOFFLINE())
    }
    // A successful redemption clears any error left by an earlier attempt.
    _state.update { it.copy(notice = null) }

    // Only after the server acknowledged the redemption is the pending invite
    // retired.
    if (pendingInvite != null) {
        setPendingInvite(null)
        try {
            retireInvite(pendingInvite.code)
        } catch (e: IOException) {
            // The code waits in inviteToCancel until the server can be reached.
        }
    }

    // The conversation exists on the server by now; surface it locally so the
    // new contact appears without waiting for some other event.
    refreshConversations()
    val conversation = saved.conversations.firstOrNull { it.id == result.conversationId }
    if (conversation != null) liftBlock(conversation.peerId)

    val fingerprint = link.fingerprint
    // A mismatch needs both a fingerprint in the link and a conversation found locally; otherwise
    // the invite counts as accepted.
    val matches = fingerprint == null
        || conversation == null
        || identityFingerprint(conversation.peerIdentity) == fingerprint
    if (matches) {
        // The new contact learns this account's signing key (AnnounceSigningKeyJob).
        if (conversation != null) scope.launch { guard("Clave de firma") { AnnounceSigningKeyJob(this@acceptInviteLink, conversation.id)() } }
        _state.update { it.copy(notice = L("invite.accepted")) }
        return
    }
    // The identities differ: flag the conversation and tell the user.
    val contact = conversation!!
    updateConversations {
        it.map { existing ->
            if (existing.id == contact.id) existing.copy(keyMismatch = true) else existing
        }
    }
    _state.update {
        it.copy(notice = L("account.qrKeyMismatch", "name" to contact.peerName))
    }
}
