package com.vellabex.app.data

import com.vellabex.core.i18n.L
import kotlinx.coroutines.flow.update

/**
 * Blocks the peer of a conversation, records the leave to send for the block,
 * leaves the conversation and tells whether the peer could be notified.
 */
internal class BlockPeerJob(
    private val engine: ChatEngine,
    private val conversationId: String,
) {
    suspend operator fun invoke() {
        // An unknown conversation id does nothing, so no peer is blocked and no notice is shown.
        engine.saved.conversations.find { it.id == conversationId }?.let { doomed ->
            engine.updatePeer(doomed.peerId) { it.copy(blocked = true) }
            // Block leaves are persisted only when insert reports a change.
            if (engine.blockLeaves.insert(conversationId, doomed.peerId)) {
                engine.persistBlockLeaves()
            }
            engine.notifier.cancel(conversationId)
            // The result of leave picks the notice: blocked, or blocked while offline.
            val notified = engine.leave(conversationId)
            engine.closeThread()
            engine._state.update {
                it.copy(
                    notice = if (notified) L("notice.contactBlocked")
                    else L("notice.contactBlockedOffline"),
                )
            }
        }
    }
}
