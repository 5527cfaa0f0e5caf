/*
 * Round-trips 200000 bytes between two generated identities with BoxCrypto and checks that each
 * altered input is refused with a specific CryptoException reason. One test works on an envelope
 * object in memory. The other writes the envelope to a file with encryptTo, reopens it through
 * EnvelopeFile.parse and decryptFile, and then changes one character of the stored ciphertext.
 */
package com.vellabex.core.crypto

import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test

// v2 envelopes between two identities, in memory and streamed through a file.
class BoxCryptoTest {
    private val alice = BoxCrypto.generateIdentity()
    private val bob = BoxCrypto.generateIdentity()
    private val plain = ByteArray(200_000) { (it * 7).toByte() }

    /**
     * Passes only when block throws CryptoException with this reason; a normal return fails the
     * test, and other exception types propagate.
     */
    private fun refused(reason: CryptoException.Reason, block: () -> Unit) {
        try {
            block()
            fail("accepted")
        } catch (e: CryptoException) {
            assertEquals(reason, e.reason)
        }
    }

    @Test
    fun sealsAndOpensAndRefusesTampering() {
        val env = BoxCrypto.encrypt(plain, bob.publicKey, alice.privateKey, "a", "b", conversationId = "c")
        assertArrayEquals(plain, BoxCrypto.decrypt(env, bob.privateKey, alice.publicKey, "c"))
        // Changing the sender id or the conversation id gives MAC_MISMATCH, while a removed mac is
        // reported as MISSING_MAC.
        refused(CryptoException.Reason.MAC_MISMATCH) { BoxCrypto.decrypt(env.copy(senderId = "x"), bob.privateKey, alice.publicKey) }
        refused(CryptoException.Reason.MAC_MISMATCH) { BoxCrypto.decrypt(env, bob.privateKey, alice.publicKey, "other") }
        refused(CryptoException.Reason.MISSING_MAC) { BoxCrypto.decrypt(env.copy(mac = null), bob.privateKey, alice.publicKey) }
        // Naming an unrelated identity as the sender is also refused as a MAC mismatch.
        val eve = BoxCrypto.generateIdentity()
        refused(CryptoException.Reason.MAC_MISMATCH) { BoxCrypto.decrypt(env, bob.privateKey, eve.publicKey) }
    }

    @Test
    fun streamedFileOpensAndATamperedOneIsRefused() {
        val file = File.createTempFile("env", ".json").apply { deleteOnExit() }
        file.outputStream().use { BoxCrypto.encryptTo(plain, plain.size, bob.publicKey, alice.privateKey, "a", "b", it, kind = "file") }
        val opened = BoxCrypto.decryptFile(EnvelopeFile.parse(file), bob.privateKey, alice.publicKey)
        assertArrayEquals(plain, opened.exact())

        val text = file.readText()
        // The searched text is 14 characters long, so the index lands on the seventh character of
        // the ciphertext value.
        val at = text.indexOf("\"ciphertext\":\"") + 20
        // Switches that character between A and B, a one-character change to the content that must
        // fail on the MAC.
        file.writeText(text.substring(0, at) + (if (text[at] == 'A') 'B' else 'A') + text.substring(at + 1))
        refused(CryptoException.Reason.MAC_MISMATCH) { BoxCrypto.decryptFile(EnvelopeFile.parse(file), bob.privateKey, alice.publicKey) }
        // Putting '!' there instead must fail with INVALID_KEY rather than MAC_MISMATCH, so the
        // two refusals are told apart.
        file.writeText(text.substring(0, at) + "!" + text.substring(at + 1))
        refused(CryptoException.Reason.INVALID_KEY) { BoxCrypto.decryptFile(EnvelopeFile.parse(file), bob.privateKey, alice.publicKey) }
    }
}
