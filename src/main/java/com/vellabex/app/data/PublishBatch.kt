package com.vellabex.app.data

import com.vellabex.core.api.PublishPrekeysRequest
import com.vellabex.core.session.LocalKeys
import com.vellabex.core.session.PrekeyPublisher

/**
 * Signs a batch's one-time prekeys and, when present, its signed prekey, and
 * publishes them together.
 */
internal suspend fun publishBatch(engine: ChatEngine, local: LocalKeys, batch: PrekeyPublisher.Batch) =
    engine.api.publishPrekeys(
        PublishPrekeysRequest(
            local.signed(batch.oneTime),
            local.signing.publicKey,
            batch.signed?.let { local.signed(listOf(it)).single() },
        ),
    )
