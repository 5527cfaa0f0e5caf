package com.vellabex.core.session

/** Selected key material for one recipient dispatch. */
data class SealTarget(
    val publicKey: String,
    val prekeyId: Int?,
    val identityPublicKey: String,
)
