/*
 * Sends a mark-read by privacy route: any route other than ENCRYPTED goes to readOnServer and
 * returns early, while ENCRYPTED runs markReadEncryptedRead inside withThreads.
 */
package com.vellabex.app.data

import com.vellabex.core.protocol.PrivacyControls
import com.vellabex.core.session.StoredConversation

/** Send a mark-read for [conversationId], honoring its privacy route. */
private suspend fun ChatEngine.markReadRoute(conversation: StoredConversation, conversationId: String) {
    val route = privacyRoute(conversation)
    if (route != PrivacyControls.Route.ENCRYPTED) {
        readOnServer(conversationId)
        return
    }
    withThreads { markReadEncryptedRead(conversationId) }
}
