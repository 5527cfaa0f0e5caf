package com.vellabex.app.data

/** Detiene la grabación y devuelve lo grabado. */
internal fun stopRecording(engine: ChatEngine) = engine.recorder.stop()
