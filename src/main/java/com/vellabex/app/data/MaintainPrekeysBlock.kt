/*
 * Keeps the published prekey supply topped up and the signed prekey fresh. invoke retires stale
 * keys, then takes one of two paths. It either publishes through the shared PrekeyPublisher, which
 * calls makeBatch with a first id and sends the result via PublishBatchBlock, or it republishes
 * the KEM prekey instead. A successful publish updates the engine's counter, live count and saved
 * signed-prekey state, then persists.
 */
package com.vellabex.app.data

import com.vellabex.core.crypto.BoxCrypto
import com.vellabex.core.session.PrekeyPublisher

/** Prekey maintenance around a single shared PrekeyPublisher. */
internal class MaintainPrekeysBlock(
    private val engine: ChatEngine,
    private val liveIds: List<Int>,
    private val highWater: Int?,
    private val seen: Int,
    private val live: Int?,
    private val kemPrekeyId: Int?,
    private val kemReported: Boolean,
) {
    /**
     * Builds 20 one-time prekeys and, when kemWanted, one signed prekey with a KEM seed whose id
     * sits just past that range, so firstId 100 gives it 120.
     */
    private fun makeBatch(kemWanted: Boolean, firstId: Int): PrekeyPublisher.Batch {
        val oneTime = BoxCrypto.generatePrekeys(20, firstId)
        val kemFirst = firstId + 20
        val signed =
            if (kemWanted) {
                engine.withKemSeed(BoxCrypto.generatePrekeys(1, kemFirst).single())
            } else {
                null
            }
        val batch = PrekeyPublisher.Batch(oneTime, signed)
        signed?.let {
            // The id is saved before the server answers, and distinct and sorted keep the list
            // free of repeats.
            engine.saved =
                engine.saved.copy(
                    signedPrekeyIds = (engine.saved.signedPrekeyIds + it.keyId).distinct().sorted(),
                )
        }
        return batch
    }

    suspend operator fun invoke(publisher: PrekeyPublisher) {
        // Retire stale prekeys before deciding whether to publish.
        engine.retirePrekeys(liveIds, highWater)
        // The server's live count is only trustworthy while no publish outpaces the
        // reply feeding it.
        val currentLive = if (engine.prekeyPublishes == seen) live else engine.liveAfterPublish
        // Seven days in milliseconds, 604,800,000.
        val rotateAfterMs = 7L * 24L * 60L * 60L * 1000L
        val staleCutoff = System.currentTimeMillis() - rotateAfterMs
        // A stored signed prekey without a KEM seed forces one rotation per run.
        val missingKem =
            !engine.kemRefused &&
                !engine.kemRotated &&
                engine.saved.signedPrekeyId
                    ?.let { sid -> engine.localKeys().prekey(sid)?.let { p -> p.kemSeed == null } } == true
        if (missingKem) engine.kemRotated = true
        // A signed prekey with no recorded time always rotates.
        val shouldRotateSigned =
            engine.saved.signedPrekeyAt?.let { it < staleCutoff || missingKem } ?: true
        // A missing live count is treated as 20, so a publish needs either a count under 10 or a
        // due rotation; a null publish result returns before any bookkeeping.
        val publishedBatch =
            if ((currentLive ?: 20) < 10 || shouldRotateSigned) {
                val keys = engine.localKeys()
                val publishBatch = PublishBatchBlock(engine, keys)
                publisher.publish(
                    { firstId -> makeBatch(shouldRotateSigned, firstId) },
                    { batch -> publishBatch(batch) },
                )
            } else {
                engine.republishKemPrekey(kemPrekeyId, kemReported)
                return
            }
                ?: return
        engine.prekeyPublishes += 1
        engine.liveAfterPublish = publishedBatch.response.live
        val now = System.currentTimeMillis()
        val activeSigned = publishedBatch.batch.signed
        // Only an explicit false reply leaves the saved signed id alone, and the previous id is
        // retired only when it differs from the new one.
        if (activeSigned != null && publishedBatch.response.signedPrekey != false) {
            val retiredSignedId = engine.saved.signedPrekeyId?.takeIf { it != activeSigned.keyId }
            engine.saved = engine.saved.withSignedPrekey(activeSigned.keyId, now)
            engine.saved =
                engine.saved.copy(
                    prekeyRetirement =
                        engine.saved.prekeyRetirement.signedRotated(retiredSignedId, now),
                )
            engine.persistState()
            if (activeSigned.kemSeed != null && publishedBatch.response.kemPrekey != false) {
                engine.ratchet.log("kem-publish", "${activeSigned.keyId}")
            }
        }
    }
}
