package com.vellabex.app.data

import android.util.Log
import com.vellabex.app.forLog

/**
 * Arranca la grabación de voz; si la grabación falla después, se avisa con
 * [ChatEngine.failRecording]. Devuelve false si no se pudo arrancar.
 */
internal fun startRecording(engine: ChatEngine): Boolean = try {
    // The callback runs later, outside this try, so later recording failures aren't caught here.
    engine.recorder.start { engine.failRecording() }
    true
} catch (e: Exception) {
    Log.w("VellaBex", "Grabar: ${e.forLog()}")
    false
}
