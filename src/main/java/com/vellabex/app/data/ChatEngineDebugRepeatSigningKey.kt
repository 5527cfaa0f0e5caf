package com.vellabex.app.data

import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.PrivacyControls

/**
 * DEBUG: olvida la ronda actual de la clave de firma, empieza una nueva y
 * vuelve a anunciar la clave.
 */
internal suspend fun ChatEngine.debugRepeatSigningKey() {
    // Empiezo una nueva ronda.
    saved = PrivacyControls.forgetRound(saved)
    // The cleared round is stored before a new one is started.
    persistState()
    startSigningKeyRound()
    // Envío pronto los anuncios pendientes de la clave.
    flushSigningKeyAnnouncesSoon()
    notify(L("settings.debugRebroadcastKeyDone"))
}
