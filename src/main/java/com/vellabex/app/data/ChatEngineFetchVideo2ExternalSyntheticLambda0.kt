/*
 * Wraps ChatEngineFetchVideo2.receiveChunk as a three-argument function, binding stream, engine
 * and key. It casts the untyped arguments, so wrong types throw ClassCastException.
 */
package com.vellabex.app.data

import com.vellabex.core.protocol.VideoStream

class ChatEngineFetchVideo2ExternalSyntheticLambda0(
    val engine: ChatEngine,
    val key: String,
    val stream: VideoStream,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(chunkIndex: Any?, plain: Any?, position: Any?): Any? =
        ChatEngineFetchVideo2.receiveChunk(stream, engine, key, chunkIndex as Int, plain as ByteArray, position as Int)
}
