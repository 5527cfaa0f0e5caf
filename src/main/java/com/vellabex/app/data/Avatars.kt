package com.vellabex.app.data

import com.vellabex.core.api.ApiException
import com.vellabex.core.api.MemberDto
import com.vellabex.core.i18n.L
import java.io.IOException
import java.net.HttpURLConnection
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

// Avatars: the own one (photo or symbol) published at the relay, the contacts' ones fetched from
// it. Photos are kept sealed, one file per device, and shown from EngineState.avatars.

internal fun avatarFile(deviceId: String) = "avatar-$deviceId.jpg"

/** The avatar photos kept on this phone, for the own device and the contacts. */
internal fun ChatEngine.readAvatars(): Map<String, ByteArray> =
    (listOfNotNull(saved.account?.deviceId) + saved.conversations.map { it.peerId }).distinct()
        .mapNotNull { id -> files.read(avatarFile(id))?.let { id to it } }.toMap()

internal fun ChatEngine.dropAvatarFile(deviceId: String) {
    files.delete(avatarFile(deviceId))
    _state.update { it.copy(avatars = it.avatars - deviceId) }
}

private fun ChatEngine.keepAvatarFile(deviceId: String, jpeg: ByteArray) {
    files.write(avatarFile(deviceId), jpeg)
    _state.update { it.copy(avatars = it.avatars + (deviceId to jpeg)) }
}

/** Runs [publish]; a failure to reach the relay shows [failure]. */
internal suspend fun ChatEngine.publishAvatar(failure: String, publish: suspend () -> Unit) {
    try {
        publish()
    } catch (e: IOException) {
        _state.update { it.copy(notice = failure) }
    }
}

/** A new own photo: kept here, shown, and published in place of any symbol. */
internal suspend fun ChatEngine.setAvatarPhoto(jpeg: ByteArray) {
    val self = saved.account?.deviceId ?: return
    withContext(dispatcher) { keepAvatarFile(self, jpeg) }
    updatePeer(self) { it.copy(avatarSymbol = null) }
    publishAvatar(L("notice.avatarSyncFailed")) { api.uploadAvatar(jpeg) }
}

/**
 * Follows a contact's avatar after the relay listed [member]: a changed time brings its symbol
 * or its photo (none left clears both). A symbol the user set for the contact stays.
 */
internal suspend fun ChatEngine.syncPeerAvatar(member: MemberDto, knownAt: String?) {
    if (member.avatarUpdatedAt == knownAt || saved.peers[member.deviceId]?.avatarIsLocalOverride == true) return
    val id = member.deviceId
    val photo = if (member.avatarSymbol != null) null else try {
        api.deviceAvatar(id)
    } catch (e: ApiException) {
        if (e.status != HttpURLConnection.HTTP_NOT_FOUND) throw e
        null
    }
    val kept = photo?.let { withContext(dispatcher) { syncAvatarJpeg(it) } }
    if (kept != null) withContext(dispatcher) { keepAvatarFile(id, kept) } else dropAvatarFile(id)
    updatePeer(id) { it.copy(avatarSymbol = member.avatarSymbol) }
}
