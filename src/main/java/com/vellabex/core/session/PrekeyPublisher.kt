package com.vellabex.core.session

import com.vellabex.core.api.ApiException
import com.vellabex.core.api.PrekeysReplayedException
import com.vellabex.core.api.PublishPrekeysResponse
import com.vellabex.core.crypto.Prekey
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// Publishes a batch of prekeys and keeps the local key id counter in step
// with what was reserved, released or rejected by the server.
class PrekeyPublisher(private val vault: Vault) {
    // Storage for key ids: reserve() runs before a batch is sent,
    // release() after the server rejects it.
    interface Vault {
        fun nextFreeId(): Int
        suspend fun reserve(prekeys: List<Prekey>, keyId: Int)
        suspend fun release(ids: List<Int>, nextKeyId: Int?)
    }

    data class Batch(val oneTime: List<Prekey>, val signed: Prekey?) {
        val all get() = oneTime + listOfNotNull(signed)
    }

    data class Published(val batch: Batch, val response: PublishPrekeysResponse)

    // Lets only one block run at a time.
    private val turn = Mutex()

    /**
     * The mutex is not reentrant, so calling oneAtATime again from inside block suspends forever;
     * publish does not take it itself.
     */
    suspend fun <T> oneAtATime(block: suspend PrekeyPublisher.() -> T): T = turn.withLock { block() }

    // Builds a batch from the vault's next free id, reserves its ids up to
    // one past the highest key id, and sends it. A replayed keyset releases
    // the one-time ids at the server's next key id and tries again, at most
    // two attempts in all; any other 4xx releases them and rethrows.
    suspend fun publish(
        makeBatch: (nextFreeId: Int) -> Batch,
        sendBatch: suspend (Batch) -> PublishPrekeysResponse,
    ): Published? {
        for (attempt in 0..1) {
            val batch = makeBatch(vault.nextFreeId())
            if (batch.all.isEmpty()) return null
            // The reservation runs to one past the highest id in the batch: one-time ids 10 and 11
            // plus signed 12 reserve with next id 13.
            vault.reserve(batch.all, batch.all.maxOf { it.keyId } + 1)
            val oneTimeIds = batch.oneTime.map { it.keyId }
            try {
                return Published(batch, sendBatch(batch))
            } catch (e: PrekeysReplayedException) {
                // Only the one-time ids are released; the signed id stays reserved. If both
                // attempts are replayed, the loop ends and returns null.
                vault.release(oneTimeIds, e.nextKeyId)
            } catch (e: ApiException) {
                // Errors outside 4xx leave the ids reserved.
                if (e.status in 400..499) vault.release(oneTimeIds, null)
                throw e
            }
        }
        return null
    }
}
