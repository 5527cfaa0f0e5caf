package com.vellabex.core.ratchet

import com.vellabex.core.truchiJson
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Thread-safe store for per-peer ratchet records.
 *
 * Records are JSON-encoded here and handed to the [Vault] as bytes.
 * Crypto operations read the record, mutate copies, and write back through
 * the [Lane]; the per-peer mutex makes the whole load→mutate→store sequence
 * atomic so two concurrent decrypts can never advance the same chain.
 */
class RatchetStore(private val vault: Vault) {

    /** Byte-level persistent storage for the records. */
    interface Vault {
        fun delete(peerId: String)
        fun deleteAll()
        fun read(peerId: String): ByteArray?
        fun write(peerId: String, bytes: ByteArray)
    }

    private val lanes = ConcurrentHashMap<String, Mutex>()
    private val cache = ConcurrentHashMap<String, RatchetRecord>()

    /** Per-peer change counts; every write or delete bumps the peer's count. */
    private val versions = ConcurrentHashMap<String, Long>()

    /**
     * Store epoch, bumped by [deleteAll]. It forms the high bits of
     * [Lane.version] so versions stay monotonic across wipes.
     */
    @Volatile private var epoch: Long = 0

    /** A serialized per-peer handle, obtained through [withLane]. */
    inner class Lane(val peerId: String) {
        /**
         * The peer's stored version as ONE monotonic value: the wipe epoch
         * in the high bits, the per-peer change count in the low bits (40
         * bits — ~10^12 changes per peer).
         *
         * The epoch makes it monotonic ACROSS [deleteAll] too, so a value
         * read after a wipe never equals one captured before it.
         */
        val version: Long
            get() = (epoch shl 40) + (versions[peerId] ?: 0L)

        suspend fun read(): RatchetRecord {
            cache[peerId]?.let { return it }
            // A missing record yields a fresh RatchetRecord that is not cached, so the next read
            // asks the vault again.
            val bytes = withContext(kotlinx.coroutines.Dispatchers.IO) { vault.read(peerId) }
                ?: return RatchetRecord()
            val rec = try {
                // SerializationException extends IllegalArgumentException, so malformed JSON lands
                // in the catch below.
                truchiJson.decodeFromString(RatchetRecord.serializer(), bytes.decodeToString())
            } catch (_: IllegalArgumentException) {
                // Undecodable record = corrupt; record the fact, never throw.
                RatchetRecord(corrupted = true)
            }
            // A corrupt record is CACHED, not just returned, so the degradation stays
            // until the record is rewritten, deleted or wiped.
            cache[peerId] = rec
            return rec
        }

        /**
         * Persist and cache `record`. The byte write completes before
         * returning, and the peer's version is bumped.
         */
        suspend fun write(record: RatchetRecord) {
            val bytes = truchiJson.encodeToString(RatchetRecord.serializer(), record).toByteArray(Charsets.UTF_8)
            withContext(kotlinx.coroutines.Dispatchers.IO) { vault.write(peerId, bytes) }
            // The cache and version change only after vault.write returns; if it throws, both stay
            // as they were.
            cache[peerId] = record
            // For a peer never seen before, merge stores 1.
            versions.merge(peerId, 1L, Long::plus)
        }

        /**
         * Remove this peer's persisted record — same lane, so it serializes
         * with any in-flight read-mutate-store. Like [write], this waits
         * for the byte delete before touching the cache.
         */
        suspend fun delete() {
            withContext(kotlinx.coroutines.Dispatchers.IO) { vault.delete(peerId) }
            // If vault.delete throws, the cached record and version stay unchanged.
            cache.remove(peerId)
            // A removed record must bump the version like a write does.
            versions.merge(peerId, 1L, Long::plus)
        }
    }

    /** The cached record for `peerId`, without touching the vault. */
    fun peek(peerId: String): RatchetRecord? = cache[peerId]

    /**
     * Remove every peer record from the vault, empty the cache, and then
     * bump the epoch so versions captured before the wipe never recur.
     */
    suspend fun deleteAll() {
        withContext(kotlinx.coroutines.Dispatchers.IO) { vault.deleteAll() }
        cache.clear()
        // The epoch moves only after the vault wipe returns. With epoch 1 and a change count of 3,
        // version is (1 shl 40) + 3 = 1099511627779.
        epoch += 1
    }

    /** Serialize `block` against every other operation on this peer. */
    suspend fun <T> withLane(peerId: String, block: suspend Lane.() -> T): T {
        // An empty peerId fails with IllegalArgumentException before any lock is taken.
        require(peerId.isNotEmpty())
        // The ConcurrentMap overload of getOrPut uses putIfAbsent, so concurrent callers for one
        // peer always end up sharing the same Mutex.
        val mutex = lanes.getOrPut(peerId) { Mutex() }
        // Mutex is not reentrant: calling withLane for the same peer inside block suspends
        // forever.
        return mutex.withLock { Lane(peerId).block() }
    }
}
