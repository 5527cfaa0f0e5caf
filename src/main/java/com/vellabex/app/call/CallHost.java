package com.vellabex.app.call;

import android.net.Uri;

import com.vellabex.core.api.CallIceResponse;
import com.vellabex.core.crypto.Envelope;
import com.vellabex.core.protocol.CallOutcome;

import kotlin.coroutines.Continuation;

/**
 * What the call engine needs from the rest of the app — the contact
 * graph, the signaling plane, and a few UI affordances (incoming ring,
 * history rows), kept behind an interface so the engine never reaches
 * into repositories directly.
 */
public interface CallHost {
    /** The caller's own device id. */
    String ownDeviceId();

    /** Relay transport credentials. */
    Object iceServers(final Continuation<? super CallIceResponse> $completion);

    /** Whether the relay is reachable. */
    Object relayAlive(final Continuation<? super Boolean> $completion);

    /**
     * Fire-and-forget signal from the engine; the void return means the engine does not wait on
     * the host's reaction.
     */
    void onRelayUnreachable();

    /**
     * Like onRelayUnreachable, a one-way notice with nothing returned to the engine.
     */
    void onRelayStale();

    /** Settings: never place direct connections. */
    boolean relayOnly();

    /** Opens a received envelope (plain bytes, forged, or not ready yet). */
    Object open(final Envelope envelope, final String senderDeviceId, final String conversationId, final Continuation<? super CallOpen> $completion);

    /** The contact name for an id. */
    String peerName(final String deviceId, final String conversationId);

    /** Seal an outgoing payload to a contact's identity. */
    Envelope seal(final byte[] payload, final String deviceId, final String conversationId);

    /** Unicast to one of the peer's devices. */
    boolean send(final String kind, final String conversationId, final String callId, final String media, final String toDeviceId, final Envelope sealed);

    /** Shows the incoming-call notification and the ringer. */
    void onIncoming(final String callId);

    /**
     * Receives both transitions, true on start and false on end, so the host can track the active
     * state without polling.
     */
    void onActiveChanged(final boolean active);

    /** Records a finished call in the chat history. */
    void onHistory(final String conversationId, final String callId, final String media, final CallOutcome outcome, final boolean outgoing, final Integer durationSeconds, final long at);

    /** Whether the in-call microphone has runtime permission right now. */
    boolean micGranted();

    /** Whether the in-call camera has runtime permission right now. */
    boolean cameraGranted();

    /** The picker-chosen ringing sound for the incoming-call ring. */
    Uri ringtone(final String conversationId);
}
