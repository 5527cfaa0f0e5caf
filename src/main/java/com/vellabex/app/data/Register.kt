/*
 * Registers a new device under a trimmed name: it generates keys, sends them with client details
 * to the server, then stores the returned token and device id, persists everything and applies the
 * status.
 */
package com.vellabex.app.data

import com.vellabex.core.api.RegisterRequest
import com.vellabex.core.session.LocalKeys
import com.vellabex.core.session.StoredAccount
import com.vellabex.core.session.StoredState
import kotlinx.coroutines.flow.update

internal suspend fun ChatEngine.registerAccount(name: String) {
    val cleaned = name.trim()
    // A blank name returns before any keys are made or requests sent.
    if (cleaned.isEmpty()) return
    val newKeys = LocalKeys.generate(20)
    val req = RegisterRequest(
        displayName = cleaned,
        identityPublicKey = newKeys.identity.publicKey,
        signingPublicKey = newKeys.signing.publicKey,
        prekeys = newKeys.signed(),
        platform = "android",
        channel = "gos",
        app = clientInfo.app,
        build = clientInfo.build,
        os = clientInfo.os,
        model = clientInfo.model,
        osName = clientInfo.osName,
    )
    // If this call throws, none of the state below is changed.
    val resp = api.register(req)
    keys = newKeys
    api.authToken = resp.authToken
    saved = StoredState(
        account = StoredAccount.of(cleaned, resp.deviceId, resp.authToken, newKeys),
        status = resp.status ?: "active",
    )
    persistState()
    _state.update { it.copy(displayName = cleaned, deviceId = resp.deviceId) }
    applyStatus(saved.status ?: "active")
}
