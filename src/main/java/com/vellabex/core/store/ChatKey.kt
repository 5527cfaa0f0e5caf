package com.vellabex.core.store

import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * One chat's message key in its live, decoded form: the [chat] it belongs to, its hex [id] and
 * the raw AES [key] bytes.
 */
class ChatKey(val chat: String, val id: String, val key: ByteArray) {
    /** [key] as an AES key for the JCA cipher. */
    val secret: SecretKey get() = SecretKeySpec(key, "AES")
}
