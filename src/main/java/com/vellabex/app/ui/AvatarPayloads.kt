package com.vellabex.app.ui

import android.net.Uri
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.EngineState
import com.vellabex.app.data.Photos
import com.vellabex.app.data.avatarFromUri
import com.vellabex.app.data.clearAvatar
import com.vellabex.app.data.setAvatarPhoto
import com.vellabex.app.data.setAvatarSymbol
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// What Settings' avatar chooser hands on (see PayloadHandler): a photo picked, a symbol, a photo taken.

internal fun handleUri(engine: ChatEngine, state: EngineState, uri: Uri) = engine.scope.launch {
    engine.guard("Foto") { withContext(engine.dispatcher) { avatarFromUri(engine, uri) }?.let { engine.setAvatarPhoto(it) } }
}

internal fun handleText(engine: ChatEngine, state: EngineState, symbol: String) = engine.scope.launch {
    engine.guard("Foto") { engine.setAvatarSymbol(state.deviceId, symbol) }
}

internal fun handleBytes(engine: ChatEngine, state: EngineState, jpeg: ByteArray) = engine.scope.launch {
    engine.guard("Foto") { withContext(engine.dispatcher) { Photos.avatarFromCamera(jpeg, 0) }?.let { engine.setAvatarPhoto(it) } }
}

/** Remove in the avatar chooser: the own photo or symbol goes, here and at the relay. */
internal fun removeAvatar(engine: ChatEngine, state: EngineState) {
    engine.scope.launch { engine.guard("Foto") { engine.clearAvatar(state.deviceId) } }
}
