package com.vellabex.app.data

import android.util.Log
import com.vellabex.app.forLog
import com.vellabex.core.session.StoredMessage
import java.io.IOException

/** Cancela la subida [uploadId] a través de la API. */
internal suspend fun stopUpload(engine: ChatEngine, uploadId: String) {
    // Not wrapped, so failures from the API call reach the caller.
    engine.api.cancelUpload(uploadId)
}

/** Stops the upload of [m] (its job here, its session at the server); offline, the session just lapses. */
internal suspend fun ChatEngine.stopUpload(m: StoredMessage) {
    m.clientMsgId?.let { uploadJobs.remove(it)?.cancel() }
    val uploadId = m.attachment?.uploadId ?: return
    try {
        stopUpload(this, uploadId)
    } catch (e: IOException) {
        Log.w("VellaBex", "Subida: ${e.forLog()}")
    }
}
