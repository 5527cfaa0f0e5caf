/*
 * Holds a public and private key as two strings that kotlinx.serialization can encode.
 */
package com.vellabex.core.crypto

import kotlinx.serialization.Serializable

@Serializable
data class KeyPair(val publicKey: String, val privateKey: String)
