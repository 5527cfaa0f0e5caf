package com.vellabex.app.data

/** Has the ratchet courier forget all of its state. */
internal suspend fun ChatEngine.forgetAllKeys() {
    // This clears everything the courier holds in one call, with no per-conversation scope.
    ratchet.courier.forgetAll()
}
