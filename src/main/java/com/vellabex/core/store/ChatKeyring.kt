package com.vellabex.core.store

import com.vellabex.core.i18n.L
import com.vellabex.core.truchiJson
import java.io.IOException
import java.security.SecureRandom
import java.util.Arrays
import java.util.Base64

/**
 * Per-chat symmetric key store.
 *
 * Every [KEY_BYTES]-byte key is generated from [random] (a [SecureRandom]), and the transient key
 * bytes are wiped once they have been encoded. The serialized bag is wiped with [Arrays.fill] on
 * every exit path of a read or a write.
 *
 * [load] returns `null` only when nothing is stored; a store that cannot be read or parsed throws
 * [IOException]. [save] throws on write failure; both bubble to the caller.
 *
 * [ChatKey] is the live decoded form, `ChatKeyBag` the stored shape.
 *
 * Thread-safe: every public method is synchronized on this instance.
 *
 * @param load returns the stored bag bytes, `null` when nothing is stored. Throws when the store
 *  cannot be read. The returned array is wiped after parsing.
 * @param save persists the given bag bytes. Throws on write failure. The array is wiped on every
 *  exit path.
 * @param random the key source, a fresh [SecureRandom] by default.
 */
class ChatKeyring(
  private val load: () -> ByteArray?,
  private val save: (ByteArray) -> Unit,
  private val random: SecureRandom = SecureRandom(),
) {
  /** The parsed bag. `null`=not loaded yet. */
  private var bag: ChatKeyBag? = null

  /** Parses the stored bag once; in-memory afterwards. Throws only on an unreadable store. */
  private fun loaded(): ChatKeyBag {
    bag?.let { return it }
    val stored =
      try {
        load()
      } catch (e: Exception) {
        throw IOException(L("errors.keyringUnreadable"), e)
      }
    val parsed =
      if (stored == null) {
        ChatKeyBag()
      } else {
        try {
          truchiJson.decodeFromString(ChatKeyBag.serializer(), stored.decodeToString())
        } catch (e: Exception) {
          throw IOException(L("errors.keyringUnreadable"), e)
        } finally {
          // The finally block wipes the stored bytes on both a successful parse and a failed one.
          // The parse error is thrown only after the wipe has run.
          Arrays.fill(stored, 0, stored.size, 0)
        }
      }
    // The cache is set only after a successful parse. After a failed load or parse, `bag` stays
    // null, so the next call reads the store again.
    bag = parsed
    return parsed
  }

  /**
   * Generates one fresh key from [random]. The key material is staged in a transient
   * [ByteArray] that is wiped before this returns — only the base 64 [ChatKeyBag.Key.key] string
   * survives.
   */
  private fun mint(): ChatKeyBag.Key {
    // The id is 8 random bytes formatted as 16 lowercase hex characters. For example, byte -1
    // becomes "ff". The 32 key bytes encode to a 44-character Base64 string.
    val id = ByteArray(ID_BYTES).also(random::nextBytes)
    val raw = ByteArray(KEY_BYTES).also(random::nextBytes)
    val key =
      ChatKeyBag.Key(
        id = id.joinToString("") { "%02x".format(it) },
        key = Base64.getEncoder().encodeToString(raw),
      )
    // Wipe the transient key material.
    Arrays.fill(raw, 0, raw.size, 0)
    return key
  }

  /** Persists the bag. The serialized form is wiped before this returns. */
  private fun persist(updated: ChatKeyBag) {
    val bytes = truchiJson.encodeToString(ChatKeyBag.serializer(), updated).toByteArray()
    try {
      save(bytes)
    } finally {
      // The bytes are wiped even when save throws. In that case the exception skips the cache swap
      // below, so `bag` still holds the last persisted bag.
      Arrays.fill(bytes, 0, bytes.size, 0)
    }
    // Swap the cache only after the store accepted the bytes — a failed save must not leave the
    // cached bag ahead of what a reload would return.
    bag = updated
  }

  /**
   * Each call decodes a new raw key array from the stored Base64 text.
   */
  private fun ChatKeyBag.Key.decode(chat: String): ChatKey =
    ChatKey(chat = chat, id = id, key = Base64.getDecoder().decode(key))

  /**
   * The key whose `id` is [chatKeyId] in any chat — a current key or a draining predecessor —
   * else `null`. Throws only when the store cannot be read.
   */
  @Synchronized
  fun byId(chatKeyId: String): ChatKey? =
    loaded().chats.firstNotNullOfOrNull { (chatId, entry) ->
      if (entry.current.id == chatKeyId) {
        // The current key is checked before draining ones. The first chat in map order that holds
        // the id wins.
        entry.current.decode(chatId)
      } else {
        entry.draining.find { it.id == chatKeyId }?.decode(chatId)
      }
    }

  /** Every chat with a stored key. Throws only when the store cannot be read. */
  @Synchronized fun chats(): Set<String> = loaded().chats.keys

  /**
   * The chat ids holding at least one draining predecessor key, sorted so an iteration's order
   * is stable. Throws only when the store cannot be read.
   */
  @Synchronized
  fun chatsDraining(): List<String> =
    loaded().chats.filterValues { it.draining.isNotEmpty() }.keys.sorted()

  /**
   * The *current* key for [chat], or `null` if none. Throws only when the store cannot be read.
   */
  @Synchronized fun current(chat: String): ChatKey? = loaded().chats[chat]?.current?.decode(chat)

  /**
   * The *draining* predecessor key ids for [chat], in the order they were retired; empty when
   * none. Only their ids leave this class.
   */
  @Synchronized
  fun draining(chat: String): Set<String> =
    loaded().chats[chat]?.draining.orEmpty().map { it.id }.toSet()

  /**
   * Drops a chat outright. Throws when the store cannot be read or written.
   */
  @Synchronized
  fun drop(chat: String) {
    val current = loaded()
    // An unknown chat returns without a write.
    if (chat !in current.chats) return
    persist(current.copy(chats = current.chats - chat))
  }

  /** Runs [commit] only if the stored current key is still [expected]'s. */
  @Synchronized
  fun commitIfCurrent(expected: ChatKey, commit: () -> Unit): Boolean {
    val current = loaded().chats[expected.chat]?.current?.id
    if (current != expected.id) return false
    // commit runs while this instance's monitor is held, so no rotate or drop can replace the
    // current key between the check and the commit. Calls back into this class from commit still
    // work because monitors are reentrant.
    commit()
    return true
  }

  /**
   * Forgets the parsed bag without touching the store, so the next operation re-reads from
   * [load].
   */
  @Synchronized
  fun forget() {
    bag = null
  }

  /**
   * Drops the listed key ids from [chat]'s draining set. Throws when the store cannot be read or
   * written.
   */
  @Synchronized
  fun finishRotation(chat: String, dropped: Set<String>) {
    val current = loaded()
    val entry = current.chats[chat] ?: return
    val kept = entry.draining.filterNot { it.id in dropped }
    // filterNot can only remove elements, so an unchanged size means no id matched.
    if (kept.size == entry.draining.size) return // nothing dropped: skip the (keyed) re-write
    persist(current.copy(chats = current.chats + (chat to entry.copy(draining = kept))))
  }

  /**
   * Drops every chat not in [known]. Throws when the store cannot be read or written.
   */
  @Synchronized
  fun retainOnly(known: Set<String>) {
    val current = loaded()
    val kept = current.chats.filterKeys { it in known }
    if (kept.size == current.chats.size) return // nothing to drop: skip the (keyed) re-write
    persist(current.copy(chats = kept))
  }

  /**
   * Rotates [chat] to a freshly minted key: the new key becomes current, and the old one is
   * appended to the already-draining predecessors so they all stay openable. Returns the fresh
   * current key.
   *
   * If the chat has never been keyed, its first key is established through [writeKey] instead.
   * Throws [IllegalArgumentException] on an empty [chat], and [IOException] when the store cannot
   * be read.
   */
  @Synchronized
  @Throws(IOException::class)
  fun rotate(chat: String): ChatKey {
    require(chat.isNotEmpty())
    val current = loaded()
    // A chat that has never been keyed has no predecessor, so it gets a plain first entry with an
    // empty draining list.
    val entry = current.chats[chat] ?: return writeKey(chat)
    val fresh = mint()
    // The old current key is appended last, which keeps draining in retirement order.
    val updated = entry.current
    // If persist throws, the minted key is discarded and both the store and the cache keep the
    // previous entry.
    persist(current.copy(chats = current.chats + (chat to ChatKeyBag.Entry(current = fresh, draining = entry.draining + updated))))
    return fresh.decode(chat)
  }

  /**
   * Writes (mints) [chat]'s key, or returns its EXISTING one unchanged. Throws
   * [IllegalArgumentException] on an empty [chat], and [IOException] when the store cannot be
   * read.
   */
  @Synchronized
  @Throws(IOException::class)
  fun writeKey(chat: String): ChatKey {
    require(chat.isNotEmpty())
    // An existing key is returned without minting, so calling this again has no effect on the
    // store.
    current(chat)?.let { return it }
    val created = mint()
    val current = loaded()
    val entry = ChatKeyBag.Entry(current = created)
    persist(current.copy(chats = current.chats + (chat to entry)))
    return created.decode(chat)
  }

  companion object {
    /** Bytes per chat key id. */
    const val ID_BYTES = 8

    /** Raw key bytes per chat key. */
    const val KEY_BYTES = 32
  }
}
