package com.vellabex.core.relay

/**
 * Debounces the connection bar: an issue is only shown once it has persisted for [graceMs],
 * while a healed connection clears the bar at once.
 *
 * Pure: the clock is a parameter, so the grading is testable without time passing.
 */
class ConnectionBar(private val graceMs: Long = GRACE_MS) {

    private var since: Long? = null

    var shown: ConnectionIssue? = null
        private set

    /**
     * Grade one sample. Returns the epoch-ms at which the debounce releases, when that is in the
     * future — the caller schedules the next pass there.
     */
    fun update(issue: ConnectionIssue?, now: Long): Long? {
        when {
            // Healed clears at once.
            issue == null -> {
                since = null
                shown = null
            }
            // Already shown: follow the current issue. Not yet shown: start the grace, or show
            // once it has elapsed.
            else -> {
                // The first issue sample fixes the start, and switching between issues keeps it,
                // so the grace is not restarted.
                val start = since ?: now.also { since = it }
                if (shown != null || now - start >= graceMs) {
                    shown = issue
                } else {
                    // With the default 3000 ms and a first issue at 10_000, samples at 10_000 and
                    // 12_000 both return 13_000.
                    return start + graceMs
                }
            }
        }
        return null
    }

    companion object {
        const val GRACE_MS = 3_000L
    }
}
