package com.vellabex.app.call;

import java.util.List;

/**
 * Events from the system telecom layer, handed to the call coordinator.
 */
public interface TelecomEvents {
    /** The system disconnected the call. */
    void onSystemDisconnect(final String callId);

    /** The system answered the call. */
    void onSystemAnswer(final String callId);

    /** The system put the call on hold (true) or released it (false). */
    void onSystemHold(final String callId, final boolean held);

    /** The current audio route and the routes available. */
    void onEndpoints(final String callId, final AudioRoute currentRoute, final List<? extends AudioRoute> available);
}
