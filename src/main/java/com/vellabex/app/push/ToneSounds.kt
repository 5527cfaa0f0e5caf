package com.vellabex.app.push

import androidx.annotation.RawRes
import com.vellabex.app.R

/** The app's bundled sounds. */
object ToneSounds {
    /** Rung when the phone's own ringtone can't play. */
    @RawRes
    val fallbackRing: Int = R.raw.call_ring_classic
}
