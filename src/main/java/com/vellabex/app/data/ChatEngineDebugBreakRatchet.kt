package com.vellabex.app.data

import com.vellabex.core.i18n.L
import com.vellabex.core.session.StoredConversation

/**
 * DEBUG: rompe las sesiones E2E con el contacto de esta conversación SOLO de
 * nuestro lado. No se informa al otro extremo.
 */
internal suspend fun ChatEngine.debugBreakRatchet(conversation: StoredConversation) {
    // The peer is not told, so its session state no longer matches ours.
    ratchet.courier.breakSessions(conversation.peerId)
    ratchet.log("v3-break", null)
    notify(L("chatInfo.debugBreakRatchetDone"))
}
