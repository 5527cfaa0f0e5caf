package com.vellabex.app.data

import com.vellabex.core.crypto.BoxCrypto
import com.vellabex.core.session.PrekeyPublisher

/**
 * Publishes a new prekey batch when the relay's live one-time count is low or
 * the signed prekey is due for rotation.
 *
 * The live count is [live] while no batch was published since [seen];
 * otherwise it is the count the relay reported after the last publish.
 */
internal suspend fun maintainPrekeys(
    engine: ChatEngine,
    publisher: PrekeyPublisher,
    seen: Int,
    live: Int?,
) {
    // A publish since [seen] makes [live] stale, so the relay's count from that publish is used.
    val count = when (engine.prekeyPublishes) {
        seen -> live
        else -> engine.liveAfterPublish
    }
    // True when no signed prekey time is saved or the saved one is over seven days old.
    val rotateSigned = engine.saved.signedPrekeyAt
        ?.let { it < System.currentTimeMillis() - SIGNED_ROTATE_MILLIS } != false
    // An unreported count is taken as 20, so only rotation can trigger; a count of 9 publishes.
    if ((count ?: RELAY_POOL) >= LOW_WATER && !rotateSigned) return

    val local = engine.localKeys()
    val published = publisher.publish(
        { nextKeyId -> makeBatch(rotateSigned, nextKeyId) },
        { batch -> publishBatch(engine, local, batch) },
    ) ?: return
    engine.prekeyPublishes++
    engine.liveAfterPublish = published.response.live
    published.batch.signed?.let { signed ->
        if (published.response.signedPrekey != false) {
            // Saved unless the relay rejects it; a null reply counts as accepted, and a rejection
            // leaves rotation due.
            engine.saved = engine.saved.withSignedPrekey(signed.keyId, System.currentTimeMillis())
            engine.persistState()
        }
    }
}

/**
 * Builds a batch: [BATCH_SIZE] one-time prekeys from [firstKeyId], and — only
 * when [signed] — a new signed prekey with the keyId right after them.
 */
private fun makeBatch(signed: Boolean, firstKeyId: Int) = PrekeyPublisher.Batch(
    BoxCrypto.generatePrekeys(BATCH_SIZE, firstKeyId),
    if (signed) {
        // With firstKeyId 100, the one-time keys are 100–119 and the signed key is 120.
        BoxCrypto.generatePrekeys(1, firstKeyId + BATCH_SIZE).single()
    } else {
        null
    },
)

/** Number of one-time prekeys in a batch. */
private const val BATCH_SIZE = 20

/** One-time count below which a new batch is published. */
private const val LOW_WATER = 10

/** Count assumed when the relay hasn't reported one. */
private const val RELAY_POOL = 20

/** How old the signed prekey may grow before it is rotated. */
private const val SIGNED_ROTATE_MILLIS: Long = 7L * 24 * 60 * 60 * 1000
