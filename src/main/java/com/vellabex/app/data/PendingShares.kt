package com.vellabex.app.data

import com.vellabex.core.session.ShareFanout
import com.vellabex.core.session.SharedBatch
import com.vellabex.core.session.SharedContent
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Returns whatever shares reports as pending, with no filtering here.
 */
fun ChatEngine.pendingShares() = shares.pending()

/** One delivery at a time, so a batch read twice (start and the share's intent) goes once. */
private val deliveries = Mutex()

/**
 * Once an active account is loaded, each pending batch of texts is claimed, each of its texts goes
 * to each of its chats (ShareFanout), and the batch is removed. A batch with files stays pending
 * (and goes stale after a day) while this build sends no attachments from a file.
 */
internal suspend fun ChatEngine.deliverPendingShares() = deliveries.withLock {
    loaded.await()
    if (_state.value.phase != AccountPhase.ACTIVE) return@withLock
    for (batch in withContext(dispatcher) { pendingShares() }) {
        if (batch.items.any { it.kind != SharedContent.Kind.TEXT }) continue
        claimShare(batch)
        for (round in ShareFanout.rounds(batch.items, batch.targets) { it }) {
            for (target in round.destinations) round.item.text?.let { send(target, it) }
        }
        withContext(dispatcher) { removeShare(batch) }
    }
}
