/*
 * Changes a conversation's disappearing-message timer. It stores the new seconds in the peer's
 * settings and posts a local notice and status, then sends a hidden empty text payload carrying
 * the TTL. Sending waits briefly for the relay, and any failure other than an identity change
 * shows up only as a status notice.
 */
package com.vellabex.app.data

import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.DisappearingOption
import com.vellabex.core.protocol.TextMessagePayload
import com.vellabex.core.session.IdentityChangedException
import com.vellabex.core.session.PeerSettings
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Change disappearing messages for this chat. Applied locally first, then a
 * system notice records the change and an empty, hidden message carrying the
 * new TTL is sent to the peer. If it cannot be sent, a status notice says so.
 */
internal class ChatEngineSetDisappearingLambda(val engine: ChatEngine,
                                                val option: DisappearingOption,
                                                val conversationId: String) {

    /**
     * Change disappearing messages for this chat. Applied locally first, then a
     * system notice records the change and an empty, hidden message carrying the
     * new TTL is sent to the peer. If it cannot be sent, a status notice says so.
     */
    suspend operator fun invoke() {
        val conv = engine.saved.conversations.firstOrNull { it.id == conversationId } ?: return
        // Because the resolved current option is compared, choosing the same timer again posts no
        // notice and sends nothing.
        if (DisappearingOption.resolve(engine.peerSettings(conv.peerId).disappearingSeconds) == option) return
        // Apply locally first.
        engine.updatePeer(conv.peerId) { s -> s.copy(disappearingSeconds = option.seconds) }
        engine.appendNotice(conversationId, option.notice(byMe = true), System.currentTimeMillis())
        engine._state.update { it.copy(notice = option.status) }

        // Sync the peer: empty hidden message carrying the new TTL.
        val payload = TextMessagePayload(
            sk = engine.localKeys().signing.publicKey, body = "",
            setDisappearingSeconds = option.seconds)
        // If the relay stays down for the full five seconds, the timeout yields null and the send
        // is still attempted.
        if (!engine._state.value.relayConnected) {
            // Give the relay up to five seconds to come back before sending.
            withTimeoutOrNull(5_000) { engine._state.first { it.relayConnected } }
        }
        // An identity change propagates to the caller, while an IOException is treated like an
        // unsuccessful transmit.
        val sent = try { engine.transmit(conversationId, UUID.randomUUID().toString(), payload, control = true) } catch (e: IdentityChangedException) { throw e } catch (_: IOException) { false }
        // This replaces the status notice set above, so the user sees the failure instead.
        if (!sent) engine._state.update { it.copy(
            notice = L("notice.timerSyncFailed")) }
    }

    companion object {

        /**
         * Same transform as the local update done in invoke.
         */
        internal fun settingsLambda(option: DisappearingOption, settings: PeerSettings) = settings.copy(disappearingSeconds = option.seconds)
    }
}
