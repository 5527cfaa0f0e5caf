package com.vellabex.app.data

/** Two lambda bodies share this class; [classId] picks the body to run. */
class ChatEngineLambda14(
    private val probe: Videos.Probe,
    private val classId: Byte,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        val outgoing = input as OutgoingVideo
        // classId 0 calls applyProbe, and any other id calls applyProbeDuration. The input must be
        // an OutgoingVideo.
        return if (classId.toInt() == 0) {
            ChatEngine.applyProbe(probe, outgoing)
        } else {
            ChatEngine.applyProbeDuration(probe, outgoing)
        }
    }
}
