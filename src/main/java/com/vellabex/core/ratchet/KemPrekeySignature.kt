package com.vellabex.core.ratchet

import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer

/**
 * Ed25519 signature over a KEM prekey, bound to its id and a context label by
 * length-prefixed framing.
 */
object KemPrekeySignature {
  // Domain separation for the signed payload.
  private const val CONTEXT = "vellabex/kem-prekey/v1"

  /**
   * Length prefixes stop bytes shifting between fields; the id is signed as decimal text, 7 as
   * "7".
   */
  private fun payload(
    prekeyId: Int,
    kemPrekey: String,
  ): ByteArray =
    lengthPrefixed(
      listOf(CONTEXT.utf8(), prekeyId.toString().utf8(), kemPrekey.utf8()),
    )

  fun sign(
    identityPriv: ByteArray,
    prekeyId: Int,
    kemPrekey: String,
  ): ByteArray {
    val signer = Ed25519Signer()
    signer.init(true, Ed25519PrivateKeyParameters(identityPriv, 0))
    val message = payload(prekeyId, kemPrekey)
    signer.update(message, 0, message.size)
    return signer.generateSignature()
  }

  fun verify(
    identityPub: ByteArray,
    prekeyId: Int,
    kemPrekey: String,
    signature: ByteArray,
  ): Boolean {
    // Returns true only for a valid signature; bad input gives false rather than an exception.
    return try {
      // A KEM prekey must decode to exactly 1184 bytes.
      if (unb64(kemPrekey).size != 1184) return false
      val verifier =
        Ed25519Signer().apply {
          init(false, Ed25519PublicKeyParameters(identityPub, 0))
        }
      // The base64 text is signed as given, not its decoded bytes, so signer and verifier need
      // identical text.
      val message = payload(prekeyId, kemPrekey)
      verifier.update(message, 0, message.size)
      verifier.verifySignature(signature)
    } catch (_: RatchetException) {
      false // undecodable prekey ⇒ fail closed, do not throw
    } catch (_: IllegalArgumentException) {
      false // malformed key material ⇒ fail closed too
    }
  }
}
