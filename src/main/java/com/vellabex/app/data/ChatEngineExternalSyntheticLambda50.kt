/*
 * Holds a ChatEngine and, when invoked with no argument, passes it to one of six static bodies
 * chosen by classId; all of them live on ChatEngine except branch 1, which calls
 * ChatEngineStartRecording2Started1.
 */
package com.vellabex.app.data

class ChatEngineExternalSyntheticLambda50 : Function0<Any?> {
    // Selects which captured lambda body invoke runs
    val classId: Byte
    val engine: ChatEngine

    constructor(engine: ChatEngine, classId: Byte) {
        this.classId = classId
        this.engine = engine
    }

    override fun invoke(): Any? {
        // Any selector outside 0 to 4 runs the last body.
        return when (classId.toInt()) {
            0 -> ChatEngine.lambda_48iLIWYW1bFSphUuBakxRs14odE(engine)
            1 -> ChatEngineStartRecording2Started1.lambda_W5BlG_P3E01yVUQYwoCejS1TpLo(engine)
            2 -> ChatEngine.lambda_sNeQToTlydl7zbB0BCAKA1oNV0k(engine)
            3 -> ChatEngine.lambda_yM8czpRhiGnQaZIpg4Ljyj9x2Dk(engine)
            4 -> ChatEngine.lambda_oRSwiocluMfPIyzmWDrKpXRsFyQ(engine)
            else -> ChatEngine.lambda_Dt4lzqz3pL6Ndmvro_q6Z3K5kVA(engine)
        }
    }
}
