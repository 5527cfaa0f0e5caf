package com.vellabex.app.data

import com.vellabex.core.session.LocalKeys
import com.vellabex.core.session.PrekeyPublisher

/** Publish one batch, wrapped in the engine's KEM-rejection handling. */
internal class PublishBatchBlock(
    private val engine: ChatEngine,
    private val keys: LocalKeys,
) {
    /**
     * Every batch published through this block is signed with the same keys, inside kemRejected.
     */
    suspend operator fun invoke(batch: PrekeyPublisher.Batch) =
        engine.kemRejected { PublishPrekeysBlock(engine, keys, batch)() }
}
