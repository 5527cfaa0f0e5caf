package com.vellabex.app.data

/** Procesa el avatar descargado del contacto. */
internal fun syncAvatarJpeg(downloaded: ByteArray) = Photos.peerAvatar(downloaded)
