package com.vellabex.app.data

import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.DisappearingOption
import com.vellabex.core.protocol.TextMessagePayload
import com.vellabex.core.session.IdentityChangedException

import java.io.IOException
import java.util.UUID

import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * Sets the disappearing-message timer for a chat. The new timer is applied locally and then
 * sent to the peer via [transmit].
 */
suspend fun ChatEngine.setDisappearing(option: DisappearingOption, conversationId: String) {
    val peerId = saved.conversations.firstOrNull { it.id == conversationId }?.peerId ?: return
    // An unchanged timer returns before any notice or send, so repeated selections stay silent.
    if (DisappearingOption.resolve(peerSettings(peerId).disappearingSeconds) == option) return
    // Apply locally first.
    updatePeer(peerId) { it.copy(disappearingSeconds = option.seconds) }
    appendNotice(conversationId, option.notice(mine = true), System.currentTimeMillis())
    // Surface the option's status while the timer is being sent.
    _state.update { it.copy(timerSyncStatus = option.status) }
    // Text is empty; the message exists to carry the timer.
    val payload = TextMessagePayload(
        senderKey = localKeys().signing.publicKey,
        text = "",
        disappearingSeconds = option.seconds,
    )
    // Wait up to 5s for the relay connection before sending.
    if (!_state.value.relayConnected) {
        // On timeout this yields null and sending proceeds anyway, relying on queueing.
        withTimeoutOrNull(5_000) { _state.first { it.relayConnected } }
    }
    val sent = try {
        transmit(
            conversationId = conversationId,
            messageId = UUID.randomUUID().toString(),
            payload = payload,
            queueIfUnavailable = true,
        )
    } catch (e: IdentityChangedException) {
        // An identity change reaches the caller instead of being reported as a failed sync.
        throw e
    } catch (_: IOException) {
        false
    }
    if (!sent) {
        // The timer could not be sent: report the failed sync.
        _state.update { it.copy(timerSyncStatus = L("notice.timerSyncFailed")) }
    }
}
