/*
 * Captures four values and a selector as a one-argument function. On invoke, it passes them with
 * the argument to one of three helpers: a joined fetch, a video stream fetch or a location pin.
 * The slots are loosely typed, so each branch's casts decide what it accepts.
 */
package com.vellabex.app.data

import com.vellabex.core.api.JoinedSource
import com.vellabex.core.protocol.ChunkedBlob
import com.vellabex.core.protocol.LocationPin
import com.vellabex.core.protocol.VideoStream
import java.io.Serializable
import kotlin.jvm.internal.Ref

/** Dispatches to one of several lambda bodies selected by [classId]. */
class ChatEngineQuadLambda(
    val first: Any?,
    val second: Serializable?,
    val third: Any?,
    val fourth: Any?,
    val classId: Byte,
) : (Any?) -> Any? {
    /**
     * Slots are filled out of parameter order (stream, header, engine, id) with selector 1, and
     * branch 1 reads them from those positions.
     */
    constructor(
        engine: ChatEngine,
        id: String,
        stream: VideoStream,
        header: ChunkedBlob.StreamHeader,
    ) : this(stream, header, engine, id, 1)

    /**
     * Branches 0 and 1 take the argument as a Long and the last branch takes a String; branch 0
     * needs a Ref.IntRef in the second slot, while the last needs a ByteArray there and Doubles in
     * the third and fourth.
     */
    override fun invoke(p1: Any?): Any? = when (classId) {
        0.toByte() -> ChatEngine.fetchJoined(
            first as JoinedSource,
            second as Ref.IntRef,
            third as ChatEngine,
            fourth as String,
            p1 as Long,
        )
        1.toByte() -> ChatEngineFetchVideo.fetchStream(
            third as ChatEngine,
            fourth as String,
            first as VideoStream,
            second as ChunkedBlob.StreamHeader,
            p1 as Long,
        )
        else -> ChatEngine.locationPin(
            first as LocationPin,
            second as ByteArray,
            third as Double,
            fourth as Double,
            p1 as String,
        )
    }
}
