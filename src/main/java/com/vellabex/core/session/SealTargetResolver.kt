package com.vellabex.core.session

import com.vellabex.core.api.ApiClient
import com.vellabex.core.api.DeviceKeysResponse
import com.vellabex.core.api.MemberDto
import com.vellabex.core.api.PrekeyPublic
import com.vellabex.core.crypto.BoxCrypto
import java.io.IOException

/**
 * Resolves each recipient into a [SealTarget], keying each seal to a
 * signed one-time prekey when one is available, falling back to the
 * signed prekey and then the long-term identity otherwise.
 *
 * It keeps a per-peer reserve of claimed, signature-verified prekeys in
 * the [PeerTrust] store. [resolve] is the cold path: it TOFU-pins the
 * identity (rejecting a changed one) and, when a signing key is
 * authenticated for the peer, replenishes the reserve by claiming a batch
 * and verifying each prekey. A prekey that fails verification is dropped.
 */
class SealTargetResolver(
    private val api: ApiClient,
    private val trust: PeerTrust,
    private val claimBatch: Int = 10,
    /** Called with the peer's device id, the keys response and the authenticated signing key after a matching claim.
     * Defaults to a no-op. */
    private val onKeys: suspend (deviceId: String, keys: DeviceKeysResponse, signingKey: String) -> Unit = { _, _, _ -> },
) {
    /** Whether [pp] carries a valid signature by [signingKey]. */
    private fun isVerified(signingKey: String, pp: PrekeyPublic): Boolean = BoxCrypto.verifyPrekey(pp.keyId, pp.publicKey, pp.signature, signingKey)

    private fun withPrekey(base: SealTarget, pp: PrekeyPublic) = base.copy(publicKey = pp.publicKey, prekeyId = pp.keyId)

    /**
     * Warm path (no network): for a target already keyed to a prekey, a
     * fresh one-time prekey from the reserve, else the signed prekey if it
     * differs from the current one, else the target unchanged.
     */
    fun next(member: SealTarget, deviceId: String): SealTarget {
        // A null prekeyId marks an identity-keyed target, which the warm path never upgrades.
        // Without an authenticated signing key nothing is swapped.
        if (member.prekeyId == null || trust.authenticatedSigningKey(deviceId) == null) return member
        trust.takePrekey(deviceId)?.let { return withPrekey(member, it) }
        return trust.signedPrekey(deviceId)
            ?.takeIf { it.keyId != member.prekeyId }
            ?.let { withPrekey(member, it) }
            ?: member
    }

    /** Cold path: TOFU-pin, replenish the prekey reserve when authenticated, and return a [SealTarget]. */
    suspend fun resolve(member: MemberDto): SealTarget {
        val identity = member.identityPublicKey
        // Pin first so we always have an identity; a changed one is a hard error, never a silent re-pin.
        if (!trust.pinIdentity(member.deviceId, identity)) {
            throw IdentityChangedException(member.deviceId)
        }
        // prekeyId stays null here, which next() treats as leave unchanged.
        val fallback = SealTarget(publicKey = identity, prekeyId = null, identityPublicKey = identity)
        trust.authenticatedSigningKey(member.deviceId)?.let { signingKey ->
            trust.takePrekey(member.deviceId)?.let { return withPrekey(fallback, it) }
            try {
                // Replenish the per-peer one-time-prekey reserve, keeping only prekeys signed by the
                // authenticated signing key.
                val keys = api.deviceKeys(member.deviceId, claimBatch)
                // This is thrown outside the IOException catch, so a changed identity in the
                // response aborts the resolve instead of falling back.
                if (keys.identityPublicKey != identity) throw IdentityChangedException(member.deviceId)
                // With a different signing key nothing is stored and onKeys is not called, so the
                // lookups below fall back.
                if (keys.signingPublicKey == signingKey) {
                    trust.storePrekeys(member.deviceId, keys.claimedPrekeys.filter { isVerified(signingKey, it) })
                    // The current signed prekey too, stored only if it verifies.
                    val signed = keys.signedPrekey?.takeIf { isVerified(signingKey, it) }
                    if (signed != null) trust.storeSignedPrekey(member.deviceId, signed)
                    onKeys(member.deviceId, keys, signingKey)
                }
            } catch (_: IOException) {
                // Fall through to the stored prekeys / identity target.
            }
            // After a failed or rejected claim these fall through to the signed prekey, then to
            // the identity-keyed fallback.
            trust.takePrekey(member.deviceId)?.let { return withPrekey(fallback, it) }
            trust.signedPrekey(member.deviceId)?.let { return withPrekey(fallback, it) }
        }
        return fallback
    }
}
