package com.vellabex.core.ratchet

import org.bouncycastle.crypto.kems.MLKEMExtractor
import org.bouncycastle.crypto.kems.MLKEMGenerator
import org.bouncycastle.crypto.params.MLKEMParameters
import org.bouncycastle.crypto.params.MLKEMPrivateKeyParameters
import org.bouncycastle.crypto.params.MLKEMPublicKeyParameters

/**
 * ML-KEM-768 (FIPS 203) through BouncyCastle. A KEM prekey is kept as its 64-byte seed; the public
 * key is 1184 bytes, a ciphertext 1088 and the shared secret 32.
 */
object MlKem768 {
    private val PARAMS = MLKEMParameters.ml_kem_768

    private fun privateKey(seed: ByteArray): MLKEMPrivateKeyParameters {
        require(seed.size == 64) { "semilla ML-KEM de ${seed.size} bytes" }
        return MLKEMPrivateKeyParameters(PARAMS, seed)
    }

    /** The encapsulation (public) key of the prekey with this 64-byte seed. */
    fun publicKey(seed: ByteArray): ByteArray = privateKey(seed).publicKey

    /**
     * Encapsulates to [publicKey] with the 32-byte [seed] as the randomness, so the same seed gives
     * the same result. Returns the ciphertext and the shared secret.
     */
    fun encapsulate(publicKey: ByteArray, seed: ByteArray): Pair<ByteArray, ByteArray> {
        require(seed.size == 32) { "semilla ML-KEM de ${seed.size} bytes" }
        val key = try {
            MLKEMPublicKeyParameters(PARAMS, publicKey)
        } catch (_: IllegalArgumentException) {
            throw cannotDecrypt()
        }
        val sealed = MLKEMGenerator.internalGenerateEncapsulated(key, seed)
        return sealed.encapsulation to sealed.secret
    }

    /** The shared secret that [ciphertext] carries for the prekey with this 64-byte seed. */
    fun decapsulate(seed: ByteArray, ciphertext: ByteArray): ByteArray {
        if (seed.size != 64) throw RatchetException(RatchetError.UNKNOWN_PREKEY)
        if (ciphertext.size != PARAMS.encapsulationLength) throw cannotDecrypt()
        return MLKEMExtractor(privateKey(seed)).extractSecret(ciphertext)
    }
}
