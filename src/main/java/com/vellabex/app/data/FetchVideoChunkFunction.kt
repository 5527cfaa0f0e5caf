package com.vellabex.app.data

import com.vellabex.core.protocol.VideoStream

/** Passes each received chunk of [stream] for [conversationId] on to the engine. */
class FetchVideoChunkFunction(private val engine: ChatEngine, private val conversationId: String, private val stream: VideoStream) : (Int, ByteArray, Int) -> Unit {
    /**
     * Every chunk is handed on with the stream and conversation fixed at construction.
     */
    override fun invoke(index: Int, chunk: ByteArray, count: Int) {
        engine.handleVideoChunk(stream, conversationId, index, chunk, count)
    }
}
