package com.vellabex.app.data

import android.util.Log
import kotlin.io.deleteRecursively

@Suppress("TooGenericExceptionCaught") // tolerancia a fallos del borrado
suspend fun ChatEngine.wipeLocalData(): Result<Unit> {
    files.deleteAll()
    blobDir.deleteRecursively()
    videoDir.deleteRecursively()
    shares.removeAll()
    // Un fallo al destruir la clave maestra solo se registra.
    val destroy = runCatching { SecureFiles.destroyMasterKey() }
    destroy.exceptionOrNull()?.let { Log.w("VellaBex", "Keystore: ${it.javaClass.simpleName}") }
    // The result reflects only the key destruction; the return values of the deletions above are
    // ignored.
    return destroy
}
