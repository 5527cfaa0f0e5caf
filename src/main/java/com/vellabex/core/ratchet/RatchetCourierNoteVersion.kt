/*
 * Merges a peer's reported version into the lane record. v3 stays set once declared, pv keeps the
 * highest version seen, and the record is written only when either one changes.
 */
package com.vellabex.core.ratchet

import kotlin.math.max

/** Note the peer's protocol version; return what the lane just became/learned. */
public suspend fun RatchetStore.Lane.noteVersion(version: Int): RatchetCourier.VersionNoted {
    val stored = read()
    val v3 = stored.v3 || RatchetPolicy.declaresV3(version)
    // A null pv adopts the incoming version. For example, with stored pv 5 and version 3, observed
    // stays 5; with stored pv null and version 3, observed becomes 3.
    val observed = max(version, stored.pv ?: version)
    return if (v3 == stored.v3 && stored.pv == observed) {
        RatchetCourier.VersionNoted(false, false)
    } else {
        write(stored.copy(v3 = v3, pv = observed))
        RatchetCourier.VersionNoted(
            v3 && !stored.v3,
            stored.pv != observed,
        )
    }
}
