package com.vellabex.app.data

import com.vellabex.core.protocol.PushMeta

/**
 * Register the platform push token with the server and keep it registered.
 * [pushKey] is generated once and reused.
 */
internal suspend fun ChatEngine.registerPushTokenLoop(reassert: Boolean) {
    // Force one PUT even when [pushToken] already matches the saved token,
    // unless an upload already went through in this session. Later passes only
    // upload when the token differs from the saved one or the key wasn't sent yet.
    var forceFirstPut = reassert && !pushUploaded
    while (true) {
        // No token, no device id or an inactive account ends the loop without uploading.
        val token = pushToken ?: break
        val deviceIdStamped = saved.account?.deviceId ?: break
        if (_state.value.phase != AccountPhase.ACTIVE) break
        if (!forceFirstPut && saved.pushToken == token && saved.pushKeySent) break
        forceFirstPut = false
        var key = saved.pushKey
        if (key == null) {
            // Generated once and reused from then on.
            key = PushMeta.newKey()
            saved = saved.copy(pushKey = key)
            // Persisted before the PUT, so a failed upload reuses this key.
            persistState()
        }
        api.putPushToken(token, key)
        // Only record this upload if the account still has the device id it was
        // sent for; the state may have changed while the request was in flight.
        if (saved.account?.deviceId != deviceIdStamped) break
        pushUploaded = true
        // The next pass stops at the check above unless [pushToken] changed meanwhile.
        saved = saved.copy(pushToken = token, pushKeySent = true)
        persistState()
    }
}
