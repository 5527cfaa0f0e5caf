package com.vellabex.app.data

/** Dispatches to one of several lambda bodies selected by [classId]. */
class ChatEngineThunk(
    val engine: ChatEngine,
    val classId: Byte,
) : () -> Any? {
    /**
     * classIds 0 and 1 pick fixed handlers; every other value falls back to engineCallback.
     */
    override fun invoke(): Any? = when (classId) {
        0.toByte() -> ChatEngine.engineTask(engine)
        1.toByte() -> ChatEngineStartRecordingStarted.onRecordingStarted(engine)
        else -> ChatEngine.engineCallback(engine)
    }
}
