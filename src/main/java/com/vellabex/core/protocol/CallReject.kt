package com.vellabex.core.protocol

import com.vellabex.core.i18n.L

/**
 * How a received `call-reject` is experienced on screen.
 *
 * A reject arrives in more than one shape and they are told apart here, in one place,
 * so every caller reads the same frame the same way.
 */
object CallReject {

    /**
     * Wire values of `reason`, compared exactly: a different case or extra spaces falls through to
     * the plain-decline branch.
     */
    const val DND = "dnd"
    const val BUSY = "busy"
    const val UNREACHABLE = "unreachable"
    const val DISABLED = "disabled"
    const val MIC = "mic"

    /** What the outgoing screen and the log should say for this reject. */
    data class Meaning(
        /** The line shown on the caller's screen. */
        val errorText: String,
        /** Replaces the ended status while the screen is open, when that is more exact. */
        val statusText: String?,
        val outcome: CallOutcome,
    )

    /**
     * Interprets the body of a `call-reject`.
     *
     * A present [reason] is authoritative and is judged alone; an unknown reason is a
     * plain decline. Without one, only a detail that actually carries text means the
     * problem was on the far end; otherwise this is a plain decline.
     */
    fun meaning(reason: String?, detail: String?): Meaning = when {
        // The far end could not take the call, so the screen says it could not be answered.
        reason == UNREACHABLE || reason == MIC -> Meaning(
            errorText = L("call.errorCouldNotAnswer"),
            statusText = null,
            outcome = CallOutcome.FAILED,
        )
        // "dnd" and "disabled": this person is unavailable right now.
        reason == DND || reason == DISABLED -> Meaning(
            errorText = L("call.errorUnavailableNow"),
            statusText = L("call.statusUnavailable"),
            outcome = CallOutcome.UNANSWERED,
        )
        /**
         * Busy counts as unanswered rather than failed, and keeps the ended status because no
         * status text is given.
         */
        reason == BUSY -> Meaning(
            errorText = L("call.errorBusy"),
            statusText = null,
            outcome = CallOutcome.UNANSWERED,
        )
        /**
         * Any other present reason, even an empty one, is a plain decline, and the detail is then
         * ignored.
         */
        reason != null -> Meaning(
            errorText = L("call.errorRejected"),
            statusText = null,
            outcome = CallOutcome.REJECTED,
        )
        // Unreasoned: only a detail with text means the call failed on the far end.
        !detail.isNullOrEmpty() -> Meaning(
            errorText = L("call.errorCouldNotAnswer"),
            statusText = null,
            outcome = CallOutcome.FAILED,
        )
        else -> Meaning(
            errorText = L("call.errorRejected"),
            statusText = null,
            outcome = CallOutcome.REJECTED,
        )
    }
}
