package com.vellabex.app.data

import com.vellabex.core.i18n.L

/**
 * Quitar la foto de un dispositivo: borra el fichero y la foto de sus ajustes.
 *
 * - Mi propia foto: se vuelve a publicar.
 * - La de un contacto: se quita también de sus conversaciones.
 */
internal suspend fun ChatEngine.clearAvatar(deviceId: String) {
    // An empty device id is ignored before any file or state is touched.
    if (deviceId.isEmpty()) return
    val isSelf = deviceId == saved.account?.deviceId
    dropAvatarFile(deviceId)
    updatePeer(deviceId) { it.copy(avatarSymbol = null) }
    if (isSelf) {
        publishAvatar(L("notice.syncFailed")) { api.clearAvatar() }
    } else {
        // Conversations carry their own avatar field, so each one with this peer is cleared too.
        updateConversations { convs ->
            convs.map { if (it.peerId == deviceId) it.copy(peerAvatarAt = null) else it }
        }
        guard("Foto del contacto") { persistState() }
    }
}
