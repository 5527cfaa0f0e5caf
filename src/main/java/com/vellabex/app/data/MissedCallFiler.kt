package com.vellabex.app.data

import com.vellabex.core.relay.CallFrame

/** Files [frame] as a missed-call entry. */
internal class MissedCallFiler(
    private val engine: ChatEngine,
    private val frame: CallFrame,
) {
    /**
     * Each call files the captured frame, so invoking twice files it twice.
     */
    suspend operator fun invoke() = engine.fileMissedCall(frame)
}
