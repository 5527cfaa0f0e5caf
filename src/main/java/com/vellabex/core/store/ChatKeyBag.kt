package com.vellabex.core.store

import kotlinx.serialization.Serializable

/**
 * Key store mapping each chat id to its keys.
 *
 *   - `current` = the chat's active key.
 *   - `draining` = superseded keys that are still kept for the chat.
 */
@Serializable
internal data class ChatKeyBag(
    val version: Int = 1,
    val chats: Map<String, Entry> = emptyMap(),
) {
    /**
     * One entry per chat id; draining defaults to empty, so entries without superseded keys
     * deserialize.
     */
    @Serializable
    data class Entry(
        val current: Key,
        val draining: List<Key> = emptyList(),
    )

    /**
     * Both fields lack defaults, so deserialization requires them.
     */
    @Serializable
    data class Key(
        val id: String,
        val key: String,
    )
}
