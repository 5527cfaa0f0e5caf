/*
 * Runnable that passes the captured camera enumerator and target name to CallMedia.refitFormat
 * when it runs.
 */
package com.vellabex.app.call

import org.webrtc.CameraEnumerator

internal class CallMediaRefitFormatRunnable(
    private val media: CallMedia,
    private val enumerator: CameraEnumerator,
    private val next: String,
) : Runnable {
    override fun run() = media.refitFormat(enumerator, next)
}
