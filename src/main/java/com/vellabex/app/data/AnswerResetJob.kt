package com.vellabex.app.data

import android.util.Log
import com.vellabex.app.forLog
import com.vellabex.core.protocol.PrivacyControls
import com.vellabex.core.protocol.TextMessagePayload
import com.vellabex.core.session.StoredConversation
import java.util.concurrent.CancellationException

/** Answers a reset by sending this account's signing public key to the peer. */
internal class AnswerResetJob(
    private val engine: ChatEngine,
    private val conversation: StoredConversation,
) {
    /**
     * Sends the key right away when the relay is ready; otherwise, or when
     * sending fails, queues the announce at the front and persists the state.
     */
    suspend operator fun invoke() {
        var sent = false
        // With the relay not ready no send is tried, and the announce is queued below.
        if (engine.relay.isReady()) {
            sent = try {
                engine.transmit(
                    conversation.id,
                    PrivacyControls.clientMsgId(),
                    TextMessagePayload(body = "", sk = engine.localKeys().signing.publicKey),
                    control = true,
                )
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the job stops instead of counting as a failed send
                // and queuing the announce.
                throw e
            } catch (e: Exception) {
                Log.e("VellaBex", "Clave de firma: ${e.forLog()}")
                // A failed send is logged and reported as not sent, so the announce gets queued.
                false
            }
        }
        // Not sent: queue the announce first so it is retried.
        if (!sent) {
            engine.saved = PrivacyControls.queueAnnounceFirst(engine.saved, conversation.id)
            engine.persistState()
        }
    }
}
