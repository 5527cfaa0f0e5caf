/*
 * Seals 150000 bytes for bob with ChunkedBlob and reads them back in two ways. open decrypts the
 * whole sealed array. readPreamble, openHeader and receiveChunks consume the same stream in that
 * order and write the chunk data to a file for a random-access Reader. The second test truncates
 * the data, uses the wrong conversation or opens with the wrong recipient, and expects a
 * CryptoException each time.
 */
package com.vellabex.core.protocol

import com.vellabex.core.crypto.CryptoException
import com.vellabex.core.session.LocalKeys
import com.vellabex.core.session.SealTarget
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.fail
import org.junit.Test

// A TCV1 video sealed to Bob in 64 KiB chunks, opened whole and read back from a file.
class ChunkedBlobTest {
    private val alice = LocalKeys.generate(0)
    private val bob = LocalKeys.generate(0)
    private val plain = ByteArray(150_000) { (it * 31).toByte() }
    private val target = SealTarget(bob.identity.publicKey, null, bob.identity.publicKey)
    private val sealed = ChunkedBlob.seal(plain, target, alice.identity.privateKey, "alice", "bob", "c1")

    /**
     * Passes on any CryptoException; a normal return fails the test, and other exceptions
     * propagate.
     */
    private fun refused(block: () -> Unit) {
        try {
            block(); fail("accepted")
        } catch (_: CryptoException) {
        }
    }

    @Test
    fun sealsAndReadsBackAMultiChunkFile() {
        assertArrayEquals(plain, ChunkedBlob.open(sealed, bob, alice.identity.publicKey, "c1"))
        val input = sealed.inputStream()
        // The preamble must be read before the header; the header then gives receiveChunks and
        // Reader what they need, including cipherSize.
        val header = ChunkedBlob.openHeader(ChunkedBlob.readPreamble(input), bob, alice.identity.publicKey, "c1")
        val file = File.createTempFile("chunks", ".bin").apply { deleteOnExit() }
        file.outputStream().use { ChunkedBlob.receiveChunks(header, input, it) }
        val out = ByteArray(1000)
        ChunkedBlob.Reader(file, header).use { reader ->
            // 131000 lies in the third (last) chunk; the read stops at its end.
            val n = reader.read(131_000, out, 0, out.size)
            assertArrayEquals(plain.copyOfRange(131_000, 131_000 + n), out.copyOf(n))
            // stream() yields the full plaintext from the start, whatever positioned reads came
            // before.
            assertArrayEquals(plain, reader.stream().readBytes())
        }
    }

    @Test
    fun rejectsTruncatedAndForeignBlobs() {
        // Dropping the last 16 bytes of the sealed data must be refused.
        refused { ChunkedBlob.open(sealed.copyOf(sealed.size - 16), bob, alice.identity.publicKey, "c1") }
        refused { ChunkedBlob.open(sealed, bob, alice.identity.publicKey, "other") }
        // Opening with alice's own keys instead of bob's must fail, as must the wrong conversation
        // id above.
        refused { ChunkedBlob.open(sealed, alice, alice.identity.publicKey, "c1") }
        val file = File.createTempFile("chunks", ".bin").apply { deleteOnExit() }
        val input = sealed.inputStream()
        val header = ChunkedBlob.openHeader(ChunkedBlob.readPreamble(input), bob, alice.identity.publicKey, "c1")
        // What follows the header in the stream is the ciphertext; writing one byte less than
        // header.cipherSize makes the Reader constructor refuse the file.
        file.writeBytes(input.readBytes().copyOf(header.cipherSize.toInt() - 1))
        refused { ChunkedBlob.Reader(file, header) }
    }
}
