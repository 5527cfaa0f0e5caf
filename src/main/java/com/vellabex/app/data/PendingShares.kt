package com.vellabex.app.data

import android.net.Uri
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
 * Once an active account is loaded, each pending batch is claimed, each of its items goes to each
 * of its chats (ShareFanout): a text as a message, a photo or a video as media, any other file as
 * a document; then the batch is removed.
 */
internal suspend fun ChatEngine.deliverPendingShares() = deliveries.withLock {
    loaded.await()
    if (_state.value.phase != AccountPhase.ACTIVE) return@withLock
    for (batch in withContext(dispatcher) { pendingShares() }) {
        claimShare(batch)
        for (round in ShareFanout.rounds(batch.items, batch.targets) { it }) {
            for (target in round.destinations) when (round.item.kind) {
                SharedContent.Kind.TEXT -> round.item.text?.let { send(target, it) }
                SharedContent.Kind.VIDEO -> shares.file(batch, round.item)?.let { sendMedia(target, emptyList(), listOf(Uri.fromFile(it)), null) }
                SharedContent.Kind.FILE -> shares.file(batch, round.item)?.let { sendDocuments(listOf(Uri.fromFile(it)), null, target) }
                else -> shares.file(batch, round.item)?.let { sendMedia(target, listOf(Uri.fromFile(it)), emptyList(), null) }
            }
        }
        withContext(dispatcher) { removeShare(batch) }
    }
}
