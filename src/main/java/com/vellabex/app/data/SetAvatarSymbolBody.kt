package com.vellabex.app.data

import com.vellabex.core.i18n.L

/**
 * Sets the symbolic (vector) avatar of [deviceId]: drops its avatar file, stores the symbol in the
 * peer settings and, when [deviceId] is our own device, publishes the change.
 */
internal suspend fun ChatEngine.setAvatarSymbolBody(deviceId: String, symbol: String?) {
    // An empty device id is ignored.
    if (deviceId.isEmpty()) return
    val isLocal = deviceId == saved.account?.deviceId
    dropAvatarFile(deviceId)
    // localAvatar is set true for every device except our own.
    updatePeer(deviceId) { prev ->
        prev.copy(
            avatarSymbol = symbol,
            localAvatar = !isLocal,
        )
    }
    // Only our own symbol is pushed to all groups, with a notice if syncing fails.
    if (isLocal) {
        publishAvatar(
            L("notice.avatarSymbolSyncFailed"),
            { syncAvatarSymbolToAllGroups(symbol) },
        )
    }
}
