package com.vellabex.core.ratchet

/** Does this lane's next seal need a session start first? */
public suspend fun RatchetStore.Lane.needsStart(): Boolean = RatchetPolicy.needsStart(read())
