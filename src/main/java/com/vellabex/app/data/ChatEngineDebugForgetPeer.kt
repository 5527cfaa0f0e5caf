package com.vellabex.app.data

import com.vellabex.core.i18n.L
import com.vellabex.core.session.StoredConversation

/**
 * DEBUG: "olvidar" al peer de esta conversación SOLO de nuestro lado: borra la
 * sesión E2E con él y su clave de firma del trust store.
 */
internal suspend fun ChatEngine.debugForgetPeer(conversation: StoredConversation) {
    ratchet.courier.forget(conversation.peerId)
    // Forget the peer's signing pin and persist the trust store.
    trust.forgetSigningKey(conversation.peerId)
    persistTrust()
    // Logged and announced only after the trust store has been persisted.
    ratchet.log("v3-forget", null)
    notify(L("chatInfo.debugForgetPeerDone"))
}
