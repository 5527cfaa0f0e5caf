package com.vellabex.core.crypto

// Kotlin forms of the helpers in BoxCryptoKt (Java), so Kotlin calls them unqualified.
fun b64(b: ByteArray): String = BoxCryptoKt.b64(b)
fun b64Ascii(bytes: ByteArray, len: Int): ByteArray = BoxCryptoKt.b64Ascii(bytes, len)
fun decodeOrNull(s: String): ByteArray? = BoxCryptoKt.decodeOrNull(s)
fun decodeOrNull(bytes: ByteArray): ByteArray? = BoxCryptoKt.decodeOrNull(bytes)
fun strictUtf8(bytes: ByteArray): String? = BoxCryptoKt.strictUtf8(bytes)
