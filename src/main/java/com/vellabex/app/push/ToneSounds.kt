package com.vellabex.app.push

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.annotation.RawRes
import com.vellabex.app.R
import com.vellabex.core.protocol.Tones

/** The app's bundled sounds. */
object ToneSounds {
    /** Rung when the phone's own ringtone can't play. */
    @RawRes
    val fallbackRing: Int = R.raw.call_ring_classic

    /** A chat's message sound: a tone of the phone ("system:" uri) or one of the app's; null for none known. */
    fun messageUri(context: Context, sound: String?): Uri? =
        Tones.systemUri(sound)?.let(Uri::parse)
            ?: Tones.messageTone(sound)?.let { Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/raw/${it.resource}") }
}
