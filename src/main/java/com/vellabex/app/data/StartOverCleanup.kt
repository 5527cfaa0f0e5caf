package com.vellabex.app.data

import android.util.Log
import kotlin.Result

/**
 * «Empezar de cero»: borra los archivos cifrados, blobs y vídeos locales, los
 * shares en vuelo y la clave maestra del Keystore. Un fallo del Keystore solo
 * se registra.
 */
internal fun startOverCleanup(engine: ChatEngine): Result<Unit> {
    engine.files.deleteAll()
    engine.blobDir.deleteRecursively()
    engine.videoDir.deleteRecursively()
    engine.shares.removeAll()
    // Only this step is caught; a throw in the deletions above propagates and skips key
    // destruction.
    return runCatching { SecureFiles.destroyMasterKey() }
        .onFailure { Log.w("VellaBex", "Keystore: ${it.javaClass.simpleName}") }
}
