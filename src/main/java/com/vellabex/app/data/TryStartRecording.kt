package com.vellabex.app.data

import android.util.Log
import com.vellabex.app.forLog

/**
 * `true` si la grabación arrancó; `false` si falló al iniciarla.
 */
fun ChatEngine.tryStartRecording(): Boolean =
    try {
        recorder.start { failRecording() }
        true
    } catch (e: Exception) {
        Log.w("VellaBex", "Grabar: ${forLog(e)}")
        false
    }
