package com.vellabex.app.data

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.InviteLink
import com.vellabex.core.protocol.identityFingerprint
import com.vellabex.core.session.InviteJoin
import com.vellabex.core.session.PeerSettings
import com.vellabex.core.session.StoredInvite
import com.vellabex.core.session.SystemLines
import java.io.IOException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Invitations: the one pending invite of ours, accepting someone else's, and handing a code on.

/** Creates an invitation (code, link with our identity fingerprint, QR); a pending one is retired. */
fun ChatEngine.createInvite() = busy("Invitación") {
    try {
        val created = api.createInvite()
        val old = saved.pendingInvite
        setPendingInvite(StoredInvite(created.code, created.qrPayload, created.conversationId, created.expiresAt))
        old?.let {
            try {
                retireInvite(it.code)
            } catch (e: IOException) {
                // The old code waits in inviteToCancel until the server can be reached.
            }
        }
    } catch (e: IOException) {
        notify(userFacing(e, L("invite.joinFailed")))
    }
}

/** Withdraws our pending invitation, here at once and at the server when it can be reached. */
fun ChatEngine.cancelInvite() = busy("Invitación") {
    val invite = saved.pendingInvite ?: return@busy
    setPendingInvite(null)
    notify(L("invite.cancelled"))
    retireInvite(invite.code)
}

/** Accepts an invitation code, link or QR payload; a refusal shows as the notice (InviteErrors). */
fun ChatEngine.acceptInvite(input: String) = busy("Invitación") {
    try {
        acceptInviteLink(input)
    } catch (e: IllegalStateException) {
        notify(e.message.orEmpty())
    }
}

/** Copies a code or link; the clipboard is cleared later if it still holds it. */
fun ChatEngine.copySecret(text: String) {
    val clipboard = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    scope.launch { clearCopiedSecret(text, clipboard) }
}

/** Offers [text] to the other apps through the system share sheet. */
fun ChatEngine.shareText(text: String) {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    _launches.tryEmit(Launch(listOf(Intent.createChooser(send, null)), L("notice.noShareApp")))
}

/** Keeps [invite] as our pending invitation and shows it with its link. */
internal fun ChatEngine.setPendingInvite(invite: StoredInvite?) {
    saved = saved.copy(pendingInvite = invite)
    persistState()
    val own = keys?.identity?.publicKey?.let(::identityFingerprint)
    _state.update { s ->
        s.copy(invite = invite, stagedInvite = invite?.let { StagedInvite(it.code, InviteLink(it.code, own).link) })
    }
}

/** Cancels [code] at the server; while it can't be reached the code waits in inviteToCancel. */
internal suspend fun ChatEngine.retireInvite(code: String) {
    saved = saved.copy(inviteToCancel = code)
    persistState()
    api.cancelInvite(code)
    if (saved.inviteToCancel == code) {
        saved = saved.copy(inviteToCancel = null)
        persistState()
    }
}

/** Joining a peer again through an invitation lifts our block on them. */
internal fun ChatEngine.liftBlock(peerId: String) {
    if (saved.peers[peerId]?.blocked == true) updatePeer(peerId) { it.copy(blocked = false) }
}

internal fun ChatEngine.updatePeer(peerId: String, change: (PeerSettings) -> PeerSettings) {
    saved = saved.copy(peers = saved.peers + (peerId to change(saved.peers[peerId] ?: PeerSettings())))
    _state.update { it.copy(peers = saved.peers) }
    persistState()
}

/** Accepts the link staged from outside (stageInviteLink) once the account is active and unlocked. */
internal suspend fun ChatEngine.openJoinedInvite() {
    val link = saved.joinedInvite ?: return
    if (_state.value.phase != AccountPhase.ACTIVE || appLock.isLocked) return
    saved = saved.copy(joinedInvite = null)
    persistState()
    acceptInvite(link)
}

/**
 * After a list refresh: our pending invitation whose chat is now listed was accepted, so the peer
 * joined; its thread says so, its chat opens (InviteJoin) and the invitation is spent.
 */
internal suspend fun ChatEngine.inviteListed(listedIds: Set<String>, mayOpen: Boolean) {
    val pending = saved.pendingInvite
    val step = InviteJoin.listed(
        InviteJoin.State(pending, inviteJoined), listedIds, System.currentTimeMillis(), mayOpen,
        _state.value.openConversationId,
    )
    inviteJoined = step.state.joined
    if (pending != null && pending.conversationId in listedIds) {
        setPendingInvite(null)
        val peer = saved.conversations.firstOrNull { it.id == pending.conversationId }?.peerName
        notify(L("invite.peerJoined", "name" to (peer ?: L("invite.someone"))))
        appendNotice(pending.conversationId, SystemLines.peerJoined(peer), System.currentTimeMillis())
    }
    step.open?.let(::openThread)
}

/** The joined chat held while the app was locked opens once it is shown again. */
internal fun ChatEngine.inviteShown() {
    val step = InviteJoin.shown(InviteJoin.State(joined = inviteJoined), _state.value.openConversationId) { id ->
        saved.conversations.any { it.id == id }
    }
    inviteJoined = step.state.joined
    step.open?.let(::openThread)
}
