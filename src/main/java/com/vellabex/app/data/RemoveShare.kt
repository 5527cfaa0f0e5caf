package com.vellabex.app.data

import com.vellabex.core.session.SharedBatch

/** Descarta un adjunto recibido desde fuera. */
fun ChatEngine.removeShare(batch: SharedBatch) {
    // Removal is keyed by the batch id alone; other batch fields are not used.
    shares.remove(batch.id)
}
