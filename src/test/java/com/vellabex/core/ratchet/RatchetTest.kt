/*
 * Runs a full exchange between two in-memory peers, each with random X25519 identity, signed and
 * one-time prekeys, an ML-KEM seed and a RatchetCourier over its own map-backed vault. send seals
 * through the sender's courier, giving the recipient's bundle only when asked, and turns the
 * envelope into JSON. receive parses that JSON and opens it, and only an Ok outcome is committed
 * before its text is returned, while a failure is returned as its error. The order of deliveries
 * checks that a session starts, that both directions work, that skipped messages are kept, and
 * that a replay and a tampered ciphertext are refused. A last test checks ML-KEM-768 on its own.
 */
package com.vellabex.core.ratchet

import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

// Two peers through their couriers: a session start, both directions, out of order, a replay.
class RatchetTest {
    private val rnd = SecureRandom()
    private fun bytes(n: Int) = ByteArray(n).also(rnd::nextBytes)

    /**
     * Keeps each peer's ratchet records in a map keyed by peer id; nothing outlives the test.
     */
    private class Vault : RatchetStore.Vault {
        val map = ConcurrentHashMap<String, ByteArray>()
        override fun delete(peerId: String) { map.remove(peerId) }
        override fun deleteAll() = map.clear()
        override fun read(peerId: String) = map[peerId]
        override fun write(peerId: String, bytes: ByteArray) { map[peerId] = bytes }
    }

    private inner class Peer(val id: String) {
        val identity = X25519Pair.fromPrivate(bytes(32))
        val spk = X25519Pair.fromPrivate(bytes(32))
        val opk = X25519Pair.fromPrivate(bytes(32))
        val kemSeed = bytes(64)
        val courier = RatchetCourier(RatchetStore(Vault()))
        val prekeys = object : RatchetPrekeys {
            // Each lookup answers only for the id the bundle advertises (1, 2, 3); any other id
            // gives null.
            override fun signedPrekey(i: Int) = spk.takeIf { i == 1 }
            override fun oneTimePrekey(i: Int) = opk.takeIf { i == 2 }
            override fun kemPrekeySeed(i: Int) = kemSeed.takeIf { i == 3 }
        }
        /**
         * The KEM public key is derived from the seed, so the receiver needs only kemSeed to
         * rebuild its side.
         */
        val bundle get() = PeerBundle(PublicPrekey(1, spk.publicKey), PublicPrekey(2, opk.publicKey), PublicPrekey(3, Bytes.of(MlKem768.publicKey(kemSeed))))
        /**
         * Built from this peer's side: its own id and identity pair, then the other peer's id and
         * public identity key.
         */
        fun ctx(peer: Peer) = RatchetContext(id, peer.id, identity, peer.identity.publicKey)
    }

    private fun send(from: Peer, to: Peer, text: String): String = runBlocking {
        val message = OutgoingMessage("conv", "text", System.currentTimeMillis(), text.toByteArray())
        // The cast expects Sealed; any other outcome throws and fails the test.
        val sealed = from.courier.seal(to.id, from.ctx(to), message) { to.bundle } as RatchetCourier.SealOutcome.Sealed
        sealed.envelope.toJson()
    }

    private fun receive(to: Peer, from: Peer, json: String): Any = runBlocking {
        val envelope = RatchetEnvelope.parse(json)
        when (val outcome = to.courier.open(from.id, to.ctx(from), envelope, to.prekeys)) {
            is RatchetCourier.OpenOutcome.Failed -> outcome.error
            is RatchetCourier.OpenOutcome.Ok -> {
                // The commit repeats the open's arguments and hands over its result; nothing is
                // committed for a failed open.
                to.courier.commit(from.id, to.ctx(from), envelope, to.prekeys, outcome.opened)
                String(outcome.opened.plaintext)
            }
        }
    }

    @Test
    fun carriesMessagesBothWaysOutOfOrderAndRefusesAReplay() {
        val alice = Peer("alice")
        val bob = Peer("bob")
        // The first message has no session yet, so it is sealed against Bob's bundle.
        assertEquals("hola", receive(bob, alice, send(alice, bob, "hola")))
        assertEquals("qué tal", receive(alice, bob, send(bob, alice, "qué tal")))
        // Three messages are sealed before any is read, then delivered as 3, 1 and 2, with a reply
        // from Bob in between. The skipped key for 2 must survive Bob's own ratchet step.
        val (one, two, three) = listOf("1", "2", "3").map { send(alice, bob, it) }
        assertEquals("3", receive(bob, alice, three))
        assertEquals("1", receive(bob, alice, one))
        assertEquals("bien", receive(alice, bob, send(bob, alice, "bien")))
        assertEquals("2", receive(bob, alice, two))
        // Delivering 1 a second time is refused as DUPLICATE_OR_EXPIRED, not opened again.
        assertEquals(RatchetError.DUPLICATE_OR_EXPIRED, receive(bob, alice, one))
        // Putting four base64 characters in front of the ciphertext changes its bytes, so the open
        // fails as CANNOT_DECRYPT.
        assertEquals(RatchetError.CANNOT_DECRYPT, receive(bob, alice, send(alice, bob, "x").replace("\"ciphertext\":\"", "\"ciphertext\":\"AAAA")))
        // After this exchange, Bob's current session is expected to be no longer pending.
        runBlocking { assertFalse(bob.courier.record(alice.id).sessions.current!!.pending) }
    }

    @Test
    fun mlKemEncapsulationAgreesWithDecapsulation() {
        val seed = bytes(64)
        // The 32 random bytes are the encapsulation randomness; the public key comes from the
        // 64-byte seed.
        val (kct, secret) = MlKem768.encapsulate(MlKem768.publicKey(seed), bytes(32))
        // 1088 bytes is the ML-KEM-768 ciphertext size in FIPS 203.
        assertEquals(1088, kct.size)
        assertArrayEquals(secret, MlKem768.decapsulate(seed, kct))
        // With the wrong seed, decapsulation still returns a secret rather than throwing, but it
        // doesn't match.
        assertFalse(secret.contentEquals(MlKem768.decapsulate(bytes(64), kct)))
    }
}
