/*
 * Seals a message from Alice to Bob with the target that SealTargetResolver picks from a
 * PeerTrust, and has Bob open it with his LocalKeys. The resolver is given an ApiClient on an
 * unreachable local port, so each path here must be answered by the stored prekeys or the pinned
 * identity. The first time a device's identity is seen, it is pinned. A different key then throws
 * IdentityChangedException until acceptIdentity takes it. Tampering with the kind, conversation or
 * sender key, or a forgotten prekey, must throw CryptoException with the expected reason.
 */
package com.vellabex.core.session

import com.vellabex.core.api.ApiClient
import com.vellabex.core.api.MemberDto
import com.vellabex.core.crypto.BoxCrypto
import com.vellabex.core.crypto.CryptoException
import com.vellabex.core.crypto.CryptoException.Reason
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

// Sealing to a peer through SealTargetResolver and LocalKeys, with TOFU identity pinning.
class SealAndTrustTest {
    /**
     * Bob's count of 3 gives him prekey ids 1 to 3, so the last one is 3 and the next id minted is
     * 4.
     */
    private val alice = LocalKeys.generate(2)
    private val bob = LocalKeys.generate(3)
    private val member = MemberDto("bob-dev", "Bob", bob.identity.publicKey, "2025-01-01T00:00:00Z")

    // No request goes out on these paths: the reserve or the pin answers first.
    private fun resolver(trust: PeerTrust) = SealTargetResolver(ApiClient("http://127.0.0.1:9"), trust)

    /**
     * Encrypts with Alice's private identity to the target's key, recording its prekey id and
     * Bob's identity key.
     */
    private fun seal(target: SealTarget) = BoxCrypto.encrypt(
        "hola".toByteArray(), target.publicKey, alice.identity.privateKey, "alice-dev", "bob-dev",
        prekeyId = target.prekeyId, conversationId = "c1", peerKey = target.identityPublicKey,
    )

    /**
     * Passes only if open throws CryptoException with the given reason; a successful open fails
     * the test.
     */
    private fun refused(reason: Reason, open: () -> Unit) {
        try {
            open(); fail("opened")
        } catch (e: CryptoException) {
            assertEquals(reason, e.reason)
        }
    }

    @Test
    fun sealsToASignedPrekeyThatBobOpens() = runBlocking {
        val published = bob.signed()
        assertTrue(published.all { BoxCrypto.verifyPrekey(it.keyId, it.publicKey, it.signature, bob.signing.publicKey) })
        val trust = PeerTrust()
        // The signing key is noted before the prekeys are stored, since the prekeys are signed
        // with it.
        trust.noteAuthenticatedSigningKey("bob-dev", bob.signing.publicKey)
        trust.storePrekeys("bob-dev", published)
        val target = resolver(trust).resolve(member)
        // The lowest stored prekey, id 1, is used first.
        assertEquals(1, target.prekeyId)
        assertEquals("hola", String(bob.open(seal(target), alice.identity.publicKey, "c1")))
        // One-time prekeys are one-shot: the next seal takes the next one.
        assertEquals(2, resolver(trust).next(target, "bob-dev").prekeyId)
    }

    @Test
    fun tamperedMisaddressedOrForgottenEnvelopesAreRefused() {
        // A target with no prekey id seals straight to Bob's identity key.
        val env = seal(SealTarget(bob.identity.publicKey, null, bob.identity.publicKey))
        // Changing the kind, the conversation id or the sender key each breaks the MAC.
        refused(Reason.MAC_MISMATCH) { bob.open(env.copy(kind = "file"), alice.identity.publicKey, "c1") }
        refused(Reason.MAC_MISMATCH) { bob.open(env, alice.identity.publicKey, "c2") }
        refused(Reason.MAC_MISMATCH) { bob.open(env, bob.identity.publicKey, "c1") }
        val toPrekey = seal(SealTarget(bob.allPrekeys().last().pair.publicKey, 3, bob.identity.publicKey))
        bob.forgetPrekey(3)
        // Once prekey 3 is forgotten, opening fails as MISSING_PREKEY rather than as a MAC
        // mismatch.
        refused(Reason.MISSING_PREKEY) { bob.open(toPrekey, alice.identity.publicKey, "c1") }
        // A forgotten id is never minted again.
        assertEquals(4, bob.nextPrekeyId)
    }

    @Test
    fun changedIdentityIsRefusedUntilAccepted() = runBlocking {
        val trust = PeerTrust()
        val resolver = resolver(trust)
        // With no prekeys stored, the target is Bob's identity key, with a null prekey id; this
        // first call pins that key.
        assertEquals(SealTarget(bob.identity.publicKey, null, bob.identity.publicKey), resolver.resolve(member))
        val swapped = member.copy(identityPublicKey = alice.identity.publicKey)
        try {
            resolver.resolve(swapped); fail("re-pinned")
        } catch (e: IdentityChangedException) {
            assertEquals("bob-dev", e.deviceId)
        }
        // After the new key is accepted, the same member resolves to it without an error.
        trust.acceptIdentity("bob-dev", alice.identity.publicKey)
        assertEquals(alice.identity.publicKey, resolver.resolve(swapped).publicKey)
    }
}
