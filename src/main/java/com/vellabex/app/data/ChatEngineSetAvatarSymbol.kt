package com.vellabex.app.data

import com.vellabex.core.i18n.L

/**
 * Applies an avatar symbol to a peer and, for the own device, publishes it.
 *
 * @param deviceId Peer the avatar belongs to.
 * @param symbol New symbol glyph.
 */
suspend fun ChatEngine.setAvatarSymbol(deviceId: String, symbol: String) {
    if (deviceId.isEmpty()) return
    // A missing account never matches, so the change is then treated as another peer's.
    val selfChange = deviceId == saved.account?.deviceId
    // Drop any stored avatar file before applying the symbol.
    dropAvatarFile(deviceId)
    // Another peer's symbol is a local choice; the own device publishes instead.
    updatePeer(deviceId) { it.copy(avatarSymbol = symbol, avatarIsLocalOverride = !selfChange) }
    if (!selfChange) return
    val failure = L("notice.avatarSymbolSyncFailed")
    publishAvatar(failure) { uploadAvatarSymbol(this, symbol) }
}
