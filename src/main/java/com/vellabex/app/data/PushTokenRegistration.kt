package com.vellabex.app.data

import com.vellabex.core.protocol.PushMeta

/**
 * Sube el token de push al relay, con su clave de envoltura. [reassert]
 * fuerza la subida aunque el registro ya conste, mientras no se haya subido
 * todavía. Sin token, sin cuenta o fuera de la fase activa no hay nada que
 * subir.
 *
 * ### Carrera: el token cambia a mitad de subida
 *
 * Entre el PUT y la persistencia de `pushKeySent`/`pushToken` hay un *await*
 * (red), y mientras el PUT vuela puede aparecer un token distinto. Por eso el
 * registro persiste con el token EXACTO que se subió, y vuelve a subir si
 * entretanto hubo otro. Solo itera si el token cambió de verdad.
 */
internal suspend fun ChatEngine.uploadPushToken(reassert: Boolean) {
    // Forcing applies only on the first pass, and only while pushUploaded is false; later passes
    // never force.
    var force = reassert && !pushUploaded
    while (true) {
        val token = pushToken ?: return
        val deviceId = saved.account?.deviceId ?: return
        if (_state.value.phase != AccountPhase.ACTIVE) return
        // After a successful pass this check ends the loop, unless pushToken changed while the PUT
        // was in flight.
        if (token == saved.pushToken && saved.pushKeySent && !force) return
        force = false

        // La llave se crea una vez y se conserva.
        val key = saved.pushKey ?: run {
            val fresh = PushMeta.newKey()
            saved = saved.copy(pushKey = fresh)
            persistState()
            fresh
        }
        // If this throws, nothing is marked as sent, but the new key is already persisted for the
        // next attempt.
        api.putPushToken(token, key)

        // La cuenta pudo cambiar mientras el PUT volaba: solo se registra la
        // subida si el dispositivo sigue siendo el mismo.
        if (saved.account?.deviceId != deviceId) return
        pushUploaded = true
        // El push y el token se guardan bajo `token`, el que viajó en el PUT.
        saved = saved.copy(pushKeySent = true, pushToken = token)
        persistState()
    }
}
