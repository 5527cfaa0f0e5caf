package com.vellabex.app.data

import com.vellabex.core.session.SharedBatch

/** Reclama los adjuntos recibidos desde fuera. */
fun ChatEngine.claimShare(batch: SharedBatch) {
    // The claim is keyed by the batch id alone; other batch fields are not used.
    shares.claim(batch.id)
}
