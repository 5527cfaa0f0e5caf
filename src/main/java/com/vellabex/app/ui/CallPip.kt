package com.vellabex.app.ui

import android.util.Rational
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.ranges.coerceIn

class CallPip {
    // Set by the Activity's platform listener — ground truth for whether
    // the window is currently shrunk into the mini player.
    var active by mutableStateOf(false)
        internal set

    // Aspect lock for the pip window. The platform rejects ratios outside
    // its accepted range, so the remote frame's shape is clamped before
    // it is forwarded.
    var aspect by mutableStateOf(Rational(3, 4))
        private set

    fun onRemoteFrame(
        w: Int,
        h: Int,
    ) {
        // Non-positive sizes keep the previous aspect instead of dividing by zero.
        if (w <= 0 || h <= 0) return
        // E.g. 1920x1080 gives 1.7777778, stored as 1777/1000.
        val r = (w.toFloat() / h).coerceIn(0.42841002f, 2.38f)
        aspect = Rational((r * 1000).toInt(), 1000)
    }
}
