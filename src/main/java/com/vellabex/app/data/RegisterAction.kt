/*
 * Registers a new account by generating local keys, sending their public parts and client details
 * to the API, then storing the returned device id and token in the engine's saved state and
 * publishing the name and device id to its observable state.
 */
package com.vellabex.app.data

import com.vellabex.core.api.RegisterRequest
import com.vellabex.core.session.LocalKeys
import com.vellabex.core.session.StoredAccount
import com.vellabex.core.session.StoredState
import kotlinx.coroutines.flow.update

internal class RegisterAction(private val name: String, private val engine: ChatEngine) {
    /** Creates a brand-new account identity. */
    suspend operator fun invoke() {
        val trimmedName = name.trim()
        // A blank or whitespace-only name returns before keys are generated or any request is
        // made.
        if (trimmedName.isEmpty()) return
        val keys = LocalKeys.generate(20)
        val resp = engine.api.register(
            RegisterRequest(
                displayName = trimmedName,
                identityPublicKey = keys.identity.publicKey,
                signingPublicKey = keys.signing.publicKey,
                prekeys = keys.signed(),
                platform = "android",
                channel = "gos",
                app = engine.clientInfo.app,
                build = engine.clientInfo.build,
                os = engine.clientInfo.os,
                model = engine.clientInfo.model,
                osName = engine.clientInfo.osName,
            ),
        )
        // Keys, token and saved state change only after register returns, so a throwing call
        // leaves them untouched.
        engine.keys = keys
        engine.api.authToken = resp.authToken
        engine.saved = StoredState(
            account = StoredAccount.of(trimmedName, resp.deviceId, resp.authToken, keys),
            status = resp.status ?: "active",
        )
        engine.persistState()
        engine._state.update { it.copy(displayName = trimmedName, deviceId = resp.deviceId) }
        // A missing server status falls back to "active" both when saved and here.
        engine.applyStatus(engine.saved.status ?: "active")
    }
}
