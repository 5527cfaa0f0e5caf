package com.vellabex.app.data

/** Cancela la subida [uploadId] a través de la API. */
internal suspend fun stopUpload(engine: ChatEngine, uploadId: String) {
    // Not wrapped, so failures from the API call reach the caller.
    engine.api.cancelUpload(uploadId)
}
