/*
 * Packs up to four captured values and a one-byte selector into one Function1. invoke forwards
 * them, in a fixed order and with its single argument, to one of five static bodies on ChatEngine,
 * ChatEngineFetchLargeFile2 or ChatEngineFetchVideo2. The two typed constructors fix the selector
 * at 2 or 3 and fill the slots that branch reads. The general constructor takes any selector, so
 * its caller must match what it puts in the slots to that branch.
 */
package com.vellabex.app.data

import com.vellabex.core.api.JoinedSource
import com.vellabex.core.protocol.ChunkedBlob
import com.vellabex.core.protocol.LocationPin
import com.vellabex.core.protocol.VideoStream
import java.io.Serializable
import kotlin.jvm.internal.Ref

class ChatEngineExternalSyntheticLambda32 : Function1<Any?, Any?> {
    // Selects which captured lambda body invoke runs
    val classId: Byte
    /**
     * The slots are untyped and each branch casts them to its own types, so a wrongly filled slot
     * fails only when invoke runs, not at construction.
     */
    val third: Any?
    val fourth: Any?
    val first: Any?
    val second: Any?

    constructor(engine: ChatEngine, str: String, videoStream: VideoStream, streamHeader: ChunkedBlob.StreamHeader) {
        this.classId = 2
        this.third = engine
        this.fourth = str
        this.first = videoStream
        this.second = streamHeader
    }

    /**
     * Any selector outside 0 to 3 reaches the last branch, which reads first as LocationPin,
     * second as ByteArray, and third and fourth as Double.
     */
    constructor(first: Any?, second: Serializable?, third: Any?, fourth: Any?, classId: Byte) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Fills the slots as branch 3 reads them: fourth holds str and third holds str2, first holds
     * the LongRef and second holds the Probe.
     */
    constructor(str: String, longRef: Ref.LongRef, probe: Videos.Probe, str2: String) {
        this.classId = 3
        this.fourth = str
        this.first = longRef
        this.second = probe
        this.third = str2
    }

    override fun invoke(obj: Any?): Any? {
        return when (classId.toInt()) {
            // Branches 0 to 2 take a Long argument, while branch 3 and the last take a String. For
            // example, with selector 2, invoke(7L) calls the FetchVideo2 body with engine, str,
            // videoStream, streamHeader and 7.
            0 -> ChatEngine.lambda_LgeZ8dqL_OSCMpqnzobLK1lJdjY(first as JoinedSource, second as Ref.IntRef, third as ChatEngine, fourth as String, obj as Long)
            1 -> ChatEngineFetchLargeFile2.lambda_BTh8lcwgLpfEkFJFxYBnHuJcJ0Q(first as ChunkedBlob.StreamHeader, second as Ref.IntRef, third as ChatEngine, fourth as String, obj as Long)
            2 -> ChatEngineFetchVideo2.lambda_DSnSEM4u7fJC5J5Uk2XQow3si20(third as ChatEngine, fourth as String, first as VideoStream, second as ChunkedBlob.StreamHeader, obj as Long)
            3 -> ChatEngine.lambda_R_vsA_PPLTBxAPdwtlAVN9nsokE(fourth as String, first as Ref.LongRef, second as Videos.Probe, third as String, obj as String)
            else -> ChatEngine.lambda_hni9wAMhLnNzYdgqeHFCSUdy3go(first as LocationPin, second as ByteArray, third as Double, fourth as Double, obj as String)
        }
    }
}
