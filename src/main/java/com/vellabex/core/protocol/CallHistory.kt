package com.vellabex.core.protocol

import com.vellabex.core.i18n.L
import com.vellabex.core.i18n.Lin

/**
 * The call-history line family: the `sys-call-*` markers, whose id carries the call's kind
 * and whose text is resolved from the localization bundles.
 */
object CallHistory {
    /** A stored marker's text, always written in Spanish. The duration is only given for a
     *  completed call. */
    private fun stored(
        kind: Kind,
        video: Boolean,
        duration: String?,
    ): String {
        // Resolve against the es bundle, not the app locale.
        val key =
            when (kind) {
                Kind.OUTGOING ->
                    when {
                        duration != null && video -> "callSystem.outgoingVideoTalked"
                        duration != null -> "callSystem.outgoingTalked"
                        video -> "callSystem.outgoingVideo"
                        else -> "callSystem.outgoing"
                    }
                Kind.INCOMING ->
                    when {
                        duration != null && video -> "callSystem.incomingVideoTalked"
                        duration != null -> "callSystem.incomingTalked"
                        video -> "callSystem.incomingVideo"
                        else -> "callSystem.incoming"
                    }
                Kind.REJECTED -> if (video) "callSystem.rejectedVideo" else "callSystem.rejected"
                Kind.MISSED -> if (video) "push.missedVideoCall" else "push.missedCall"
                Kind.UNANSWERED -> if (video) "callSystem.unansweredVideo" else "callSystem.unanswered"
                Kind.FAILED -> if (video) "callSystem.failedVideo" else "callSystem.failed"
                Kind.UNAVAILABLE -> if (video) "callSystem.unavailableVideo" else "callSystem.unavailable"
            }
        // The text is always resolved from the es bundle, because display reads the kind of call
        // and the duration back out of these Spanish words.
        return Lin("es", key, null, "duration" to duration)
    }

    /**
     * How a stored caption reads in the current language. The kind is recognised by the id's
     * prefix, a video call by the caption's start, and the duration is the caption's tail
     * (absent for an uncompleted call).
     */
    fun display(
        id: String,
        text: String,
    ): String {
        // A line whose id has no call-marker prefix keeps its stored text unchanged.
        val kind = Kind.ofLine(id) ?: return text
        // This test only works because stored text is always Spanish; a caption in another
        // language never reads as video.
        val video = text.startsWith(STORED_VIDEO)
        // The duration is whatever follows the last " · ". With no separator, the empty fallback
        // becomes null, so the caption reads as an uncompleted call.
        val duration = text.substringAfterLast(STORED_TALKED, "").ifEmpty { null }
        return when (kind) {
            Kind.OUTGOING ->
                when {
                    duration != null && video -> L("callSystem.outgoingVideoTalked", "duration" to duration)
                    duration != null -> L("callSystem.outgoingTalked", "duration" to duration)
                    video -> L("callSystem.outgoingVideo")
                    else -> L("callSystem.outgoing")
                }
            Kind.INCOMING ->
                when {
                    duration != null && video -> L("callSystem.incomingVideoTalked", "duration" to duration)
                    duration != null -> L("callSystem.incomingTalked", "duration" to duration)
                    video -> L("callSystem.incomingVideo")
                    else -> L("callSystem.incoming")
                }
            Kind.REJECTED -> if (video) L("callSystem.rejectedVideo") else L("callSystem.rejected")
            Kind.MISSED -> if (video) L("push.missedVideoCall") else L("push.missedCall")
            Kind.UNANSWERED -> if (video) L("callSystem.unansweredVideo") else L("callSystem.unanswered")
            Kind.FAILED -> if (video) L("callSystem.failedVideo") else L("callSystem.failed")
            Kind.UNAVAILABLE -> if (video) L("callSystem.unavailableVideo") else L("callSystem.unavailable")
        }
    }

    // Formats seconds as m:ss, or as h:mm:ss from one hour up.
    fun duration(seconds: Int): String {
        // For example, 3725 seconds gives h=1, m=2, s=5, which formats as "1:02:05". 125 seconds
        // gives "2:05".
        val s = seconds % 60
        val m = (seconds / 60) % 60
        val h = seconds / 3600
        return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%d:%02d".format(m, s)
    }

    /** Whether a line id is a call marker written for the given id. */
    fun isLineOf(
        lineId: String,
        id: String,
    ): Boolean = lineId.startsWith("sys-call-") && lineId.endsWith("-$id")

    /** The marker for a finished call: its id and stored text. */
    fun line(
        id: String,
        media: String,
        outcome: CallOutcome,
        outgoing: Boolean,
        seconds: Int? = null,
    ): CallHistory.Line {
        val kind = Kind.of(outcome, outgoing)
        // Only a completed call carries a duration.
        val duration =
            if (outcome == CallOutcome.COMPLETED && seconds != null && seconds > 0) {
                duration(seconds)
            } else {
                null
            }
        // The id is the kind's prefix, a dash and the call id. Kind.ofLine and isLineOf read it
        // back by that prefix and suffix.
        return CallHistory.Line(
            "${kind.prefix}-$id",
            stored(kind, video = media == "video", duration = duration),
        )
    }

    /** A `sys-call-*` marker: its id and text. */
    data class Line(val id: String, val text: String)

    /**
     * These two values must match the wording of the es bundle's call texts, or display stops
     * recognising video calls and durations.
     */
    private const val STORED_VIDEO = "Videollamada"
    private const val STORED_TALKED = " · "

    /** Which kind of marker a line is, read from its id prefix. */
    enum class Kind(val prefix: String) {
        /**
         * Changing a prefix makes earlier stored markers unrecognisable to ofLine, so display
         * would show their Spanish text as stored.
         */
        REJECTED("sys-call-reject"),
        OUTGOING("sys-call-out"),
        INCOMING("sys-call-in"),
        MISSED("sys-call-miss"),
        UNANSWERED("sys-call-noans"),
        FAILED("sys-call-failed"),
        UNAVAILABLE("sys-call-unavail"),
        ;

        companion object {
            /** The kind `line` writes for an outcome. */
            fun of(
                outcome: CallOutcome,
                outgoing: Boolean,
            ): Kind =
                when (outcome) {
                    CallOutcome.REJECTED -> REJECTED
                    // Only a completed call records its direction; every other outcome maps to one
                    // kind whatever the direction.
                    CallOutcome.COMPLETED -> if (outgoing) OUTGOING else INCOMING
                    CallOutcome.MISSED -> MISSED
                    CallOutcome.UNANSWERED -> UNANSWERED
                    CallOutcome.FAILED -> FAILED
                    CallOutcome.UNAVAILABLE -> UNAVAILABLE
                }

            /**
             * The kind a stored id belongs to, by prefix, or null for a line that is not a
             * call marker.
             */
            fun ofLine(id: String): Kind? {
                // Requiring the dash after the prefix means only an exact prefix followed by the
                // id separator matches.
                return Kind.entries.firstOrNull { id.startsWith("${it.prefix}-") }
            }
        }
    }
}
