/*
 * Sends one prekey batch to the server through the engine's API client, signing the keys with the
 * local keys.
 */
package com.vellabex.app.data

import com.vellabex.core.api.PublishPrekeysRequest
import com.vellabex.core.session.LocalKeys
import com.vellabex.core.session.PrekeyPublisher

/** Publish one signed/KEM batch through the engine's API client. */
internal class PublishPrekeysBlock(
    private val engine: ChatEngine,
    private val keys: LocalKeys,
    private val batch: PrekeyPublisher.Batch,
) {
    /**
     * The signed and KEM fields are null when the batch carries no signed prekey, and both come
     * from that same key.
     */
    suspend operator fun invoke() =
        engine.api.publishPrekeys(
            PublishPrekeysRequest(
                keys.signed(batch.oneTime),
                keys.signing.publicKey,
                batch.signed?.let { k -> keys.signed(listOf(k)).single() },
                batch.signed?.let { k -> keys.kemPrekey(k) },
            )
        )
}
