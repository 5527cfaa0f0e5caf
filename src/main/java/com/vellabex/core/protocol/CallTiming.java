/*
 * Holds call timing constants behind a private constructor. These are compile-time constants, so
 * Java callers inline them and need rebuilding after a change.
 */
package com.vellabex.core.protocol;

/** Call timeouts in milliseconds, and the ICE restart limit. */
public final class CallTiming {
    public static final CallTiming INSTANCE = new CallTiming();
    public static final long CONNECT_TIMEOUT_MS = 40000;
    public static final long DISCONNECTED_RESTART_MS = 8000;
    public static final long FRESHNESS_MS = 120000;
    /**
     * A count rather than a duration, unlike the other values here.
     */
    public static final int MAX_ICE_RESTARTS = 2;
    public static final long RECONNECT_GIVE_UP_MS = 45000;
    public static final long RELAY_FALLBACK_MS = 6000;
    public static final long RINGING_WINDOW_MS = 60000;
    public static final long RING_TIMEOUT_MS = 45000;
    public static final long WAITING_INVITE_MS = 50000;
    public static final long WAKE_VERIFY_MS = 40000;

    private CallTiming() {
    }
}
