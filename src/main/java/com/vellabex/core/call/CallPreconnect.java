/*
 * Decides how a call may be prepared before it is answered. Version negotiation is handled by
 * agreed, announce and ringing, and acceptsOffer rules which offers each stage takes. atAnswer
 * picks what to do with the prepared connection at answer time, and closeReason maps ending events
 * to logged close reasons. Prepared holds one call's flags: agree, then build, then answer or
 * drop, while iceReaction takes ICE states during the silent phase. The static helpers keep no
 * state, and line and closedLine build short log strings.
 */
package com.vellabex.core.call;

import com.vellabex.core.protocol.CallIcePrivacy;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.text.StringsKt;

public final class CallPreconnect {
    /**
     * While this is false, relayOnly always returns true, so a prepared call stays relay-only even
     * after it is answered.
     */
    public static final boolean DIRECT_AFTER_ANSWER = false;
    public static final int VERSION = 2;
    public static final int VIDEO_VERSION = 2;

    public static final CallPreconnect INSTANCE = new CallPreconnect();

    private CallPreconnect() {
    }

    /**
     * Holds the flags for one prepared call. build only takes effect after agree and before answer
     * or drop. dropped is never cleared, so once a call is dropped it can never be built again.
     */
    public static final class Prepared {
        private boolean agreed;
        private boolean built;
        private boolean answered;
        private boolean iceUp;
        private boolean dropped;

        public Prepared() {
        }

        public final boolean getAgreed() {
            return this.agreed;
        }

        public final boolean getBuilt() {
            return this.built;
        }

        public final boolean getAnswered() {
            return this.answered;
        }

        public final boolean getIceUp() {
            return this.iceUp;
        }

        public final boolean getDropped() {
            return this.dropped;
        }

        /**
         * A call is silent when it is built but not yet answered; while it is silent, timers are
         * off and iceReaction only notes states.
         */
        public final boolean getSilent() {
            return this.built && !this.answered;
        }

        public final boolean getTimersRun() {
            return !getSilent();
        }

        /**
         * True only when the call was answered after a build whose ICE reached connected or
         * completed, since drop clears both built and iceUp.
         */
        public final boolean getConnectsAtAnswer() {
            boolean answered = this.answered;
            return answered && this.built && this.iceUp;
        }

        public final boolean getAcceptsEarlyOffer() {
            boolean agreed = this.agreed;
            return agreed && !this.answered && !this.dropped;
        }

        public final void agree() {
            this.agreed = true;
        }

        public final void build() {
            boolean agreed = this.agreed;
            if (agreed && !this.answered && !this.dropped) {
                this.built = true;
            }
        }

        /**
         * Waits unless the call is built and the offer is early; for example built=true with
         * early=false still waits, and an unbuilt call always waits.
         */
        public final boolean waitsForOffer(boolean early) {
            return !this.built || !early;
        }

        /**
         * A relayed call always returns true. Otherwise the result is built && relayOnly, and
         * relayOnly returns true while DIRECT_AFTER_ANSWER is false, so it reduces to built.
         */
        public final boolean hidesAddress(boolean relayed) {
            boolean relayOnly = CallPreconnect.INSTANCE.relayOnly(relayed, this.answered);
            if (relayed) {
                return true;
            }
            boolean built = this.built;
            return built && relayOnly;
        }

        public final void answer() {
            this.answered = true;
        }

        /**
         * Does nothing once answered or when nothing was built. Afterwards build refuses, because
         * dropped stays set.
         */
        public final void drop() {
            boolean built = this.built;
            if (built && !this.answered) {
                this.built = false;
                boolean iceUp = false;
                this.iceUp = iceUp;
                this.dropped = true;
            }
        }

        /** While the prepared call is silent, ICE states are only noted, and a failed or closed one drops it. */
        public final IceReaction iceReaction(String state) {
            if (!getSilent()) {
                return IceReaction.USUAL;
            }
            // A null state throws NullPointerException here, but only while silent. Unknown states
            // are noted without touching iceUp. DROP leaves the actual drop() call to the caller.
            switch (state) {
                case "completed":
                case "connected":
                    this.iceUp = true;
                    return IceReaction.NOTE;
                case "closed":
                case "failed":
                    return IceReaction.DROP;
                case "disconnected":
                case "new":
                case "checking":
                    this.iceUp = false;
                    return IceReaction.NOTE;
                default:
                    return IceReaction.NOTE;
            }
        }

        public enum IceReaction {
            USUAL("usual"),
            NOTE("note"),
            DROP("drop");

            private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(IceReaction.values());
            private final String label;

            private IceReaction(String label) {
                this.label = label;
            }

            public final String getLabel() {
                return this.label;
            }

            public static EnumEntries<IceReaction> getEntries() {
                return $ENTRIES;
            }
        }
    }

    /**
     * Builds a new CallIcePrivacy with true on every call.
     */
    public static final CallIcePrivacy getRingingPrivacy() {
        return new CallIcePrivacy(true);
    }

    /**
     * Neither argument affects the result while DIRECT_AFTER_ANSWER is false.
     */
    public static final boolean relayOnly(boolean agreed, boolean answered) {
        return DIRECT_AFTER_ANSWER ? !answered : true;
    }

    public enum Stage {
        IDLE("idle"),
        RINGING("ringing"),
        ANSWERED("answered");

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(Stage.values());
        private final String label;

        private Stage(String label) {
            this.label = label;
        }

        public final String getLabel() {
            return this.label;
        }

        public static EnumEntries<Stage> getEntries() {
            return $ENTRIES;
        }
    }

    /**
     * An idle call accepts no offer, a ringing one accepts only early offers, and an answered one
     * accepts any. A null stage throws before the default branch is reached.
     */
    public static final boolean acceptsOffer(boolean early, Stage stage) {
        return switch (stage) {
            case IDLE -> false;
            case RINGING -> early;
            case ANSWERED -> true;
            default -> throw new NoWhenBranchMatchedException();
        };
    }

    /** Both sides must support at least version 1, or version 2 for video. */
    public static final boolean agreed(Integer local, Integer remote, boolean video) {
        int needed = video ? 2 : 1;
        return (local != null ? local.intValue() : 0) >= needed
                && (remote != null ? remote.intValue() : 0) >= needed;
    }

    /**
     * Only enabled and relayed decide the result, and agreed is not read: both true gives 2,
     * anything else gives null.
     */
    public static final Integer announce(boolean enabled, boolean agreed, boolean relayed) {
        return (enabled && relayed) ? 2 : null;
    }

    public enum AtAnswer {
        OPEN("open"),
        OFFER("offer"),
        REBUILD("rebuild"),
        CLASSIC("classic");

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(AtAnswer.values());
        private final String label;

        private AtAnswer(String label) {
            this.label = label;
        }

        public final String getLabel() {
            return this.label;
        }

        public static EnumEntries<AtAnswer> getEntries() {
            return $ENTRIES;
        }
    }

    /**
     * Without an announcement the classic path applies. With one, a failed or closed ICE state
     * means rebuild, and any other state opens when ready or sends an offer otherwise. For
     * example, announced, ready=false and "checking" gives OFFER.
     */
    public static final AtAnswer atAnswer(boolean announced, boolean ready, String iceState) {
        if (!announced) {
            return AtAnswer.CLASSIC;
        }
        return switch (iceState) {
            case "failed", "closed" -> AtAnswer.REBUILD;
            default -> ready ? AtAnswer.OPEN : AtAnswer.OFFER;
        };
    }

    /**
     * Each label is the string that closedLine writes after "cerrada=".
     */
    public enum Close {
        REJECTED("rechazada"),
        UNANSWERED("sin_contestar"),
        CALLER_HUNG_UP("colg\u00f3_quien_llama"),
        BUSY("ocupado"),
        NO_RELAY("sin_relevo"),
        FAILED("fallo");

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(Close.values());
        private final String label;

        private Close(String label) {
            this.label = label;
        }

        public final String getLabel() {
            return this.label;
        }

        public static EnumEntries<Close> getEntries() {
            return $ENTRIES;
        }
    }

    /**
     * caller is true on the calling side. A local hang-up by the caller, or a remote hang-up seen
     * by the callee, gives CALLER_HUNG_UP; the mirrored cases give REJECTED. RING_TIMEOUT and
     * RELAY_MISSED both count as unanswered.
     */
    public static final Close closeReason(EndEvent event, boolean caller) {
        return switch (event) {
            case REJECT_LOCAL, REJECT_REMOTE -> Close.REJECTED;
            case REJECT_REMOTE_BUSY -> Close.BUSY;
            case HANGUP_LOCAL -> {
                yield caller ? Close.CALLER_HUNG_UP : Close.REJECTED;
            }
            case HANGUP_REMOTE -> {
                // The caller sees a remote hang-up as a rejection.
                yield caller ? Close.REJECTED : Close.CALLER_HUNG_UP;
            }
            case RING_TIMEOUT, RELAY_MISSED -> Close.UNANSWERED;
            case NO_RELAY -> Close.NO_RELAY;
            case ICE_FAILED -> Close.FAILED;
            default -> throw new NoWhenBranchMatchedException();
        };
    }

    /**
     * Only the first 8 characters of the id are logged, and a shorter id is kept whole.
     */
    public static final String closedLine(String callId, Close reason) {
        return "preparada " + StringsKt.take(callId, 8) + " cerrada=" + reason.getLabel();
    }

    public static final String line(String callId, String iceState, Long readyMs) {
        String shortId = StringsKt.take(callId, 8);
        // A negative time is clamped to zero, so -15 gives "0ms", and a null time shows "?".
        String ready = readyMs != null
                ? Math.max(readyMs.longValue(), 0L) + "ms"
                : "?";
        return "preparada " + shortId + " ice=" + iceState + " listo_antes=" + ready;
    }

    /**
     * Without a version of at least 1 and gated true, the result is null, including for a null
     * version. Inside that case, version 1 with enabled gives null and everything else gives 2.
     * For example, (1, true, false) gives 2, (1, true, true) gives null, and (2, true, true) gives
     * 2.
     */
    public static final Integer ringing(Integer version, boolean gated, boolean enabled) {
        if (version != null && version.intValue() >= 1 && gated) {
            return (enabled && version.intValue() < 2) ? null : 2;
        }
        return null;
    }

    /**
     * These are the inputs closeReason maps to Close values. Each label is a camelCase event name.
     */
    public enum EndEvent {
        REJECT_LOCAL("rejectLocal"),
        REJECT_REMOTE("rejectRemote"),
        REJECT_REMOTE_BUSY("rejectRemoteBusy"),
        HANGUP_LOCAL("hangupLocal"),
        HANGUP_REMOTE("hangupRemote"),
        RING_TIMEOUT("ringTimeout"),
        RELAY_MISSED("relayMissed"),
        NO_RELAY("noRelay"),
        ICE_FAILED("iceFailed");

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(EndEvent.values());
        private final String label;

        private EndEvent(String label) {
            this.label = label;
        }

        public final String getLabel() {
            return this.label;
        }

        public static EnumEntries<EndEvent> getEntries() {
            return $ENTRIES;
        }
    }
}
