package com.vellabex.core.session

/** Decides which of *my* messages should be sent again. */
object SendRetry {
    /** A message still in "sending" state this long is treated as stale. */
    const val STALE_MS = 120_000L

    fun retryable(m: StoredMessage, now: Long = System.currentTimeMillis()): Boolean =
        m.mine && !m.deleted && !m.system && !m.viewOnceOpened &&
            (m.delivery == "failed" || m.delivery == "paused" || stale(m, now))

    /**
     * The comparison is strict. A message sent at 0 is stale at now 120001, not at 120000.
     */
    fun stale(m: StoredMessage, now: Long = System.currentTimeMillis()): Boolean =
        m.mine && m.delivery == "sending" && now - m.sentAt > STALE_MS
}
