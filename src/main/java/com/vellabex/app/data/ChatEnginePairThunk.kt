/*
 * Holds two captured values and a selector as a no-argument function. On invoke, it casts both
 * values to the types the chosen branch expects and passes them to one of five open helpers.
 */
package com.vellabex.app.data

import android.content.Context
import android.net.Uri
import com.vellabex.app.TruchiApp
import com.vellabex.core.protocol.ChunkedBlob
import com.vellabex.core.relay.CallFrame
import java.io.File

/** Dispatches to one of several lambda bodies selected by [classId]. */
class ChatEnginePairThunk(
    val engine: Any?,
    val context: Any?,
    val classId: Byte,
) : () -> Any? {
    /**
     * The engine goes to the first slot and the context to the second, with selector 3, to match
     * the casts in that branch.
     */
    constructor(context: Context, engine: ChatEngine) : this(engine, context, 3)

    /**
     * Slot types differ by selector: branch 1 expects a TruchiApp and a share entry, and any
     * selector above 3 expects a File and a stream header.
     */
    override fun invoke(): Any? = when (classId) {
        0.toByte() -> ChatEngine.callFrameOpen(engine as ChatEngine, context as CallFrame)
        1.toByte() -> ShareProvider.entryOpen(
            engine as TruchiApp,
            context as ShareProvider.Companion.Entry,
        )
        2.toByte() -> ChatEngine.uriOpen(engine as ChatEngine, context as Uri)
        3.toByte() -> ChatEngine.contextOpen(context as Context, engine as ChatEngine)
        else -> ChunkedVideoSource.Factory.streamHeaderOpen(engine as File, context as ChunkedBlob.StreamHeader)
    }
}
