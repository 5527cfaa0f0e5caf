/*
 * Ranks codecs by name alone, so every non-H264 codec ties with the others.
 */
package com.vellabex.app.call

import org.webrtc.RtpCapabilities

// Ordena los códecs H264 delante del resto.
class CallMediaPreferH264Comparator<T> : Comparator<RtpCapabilities.CodecCapability> {
    override fun compare(p0: RtpCapabilities.CodecCapability?, p1: RtpCapabilities.CodecCapability?): Int {
        val first = if (p0!!.name.equals("H264", ignoreCase = true)) 0 else 1
        val second = if (p1!!.name.equals("H264", ignoreCase = true)) 0 else 1
        // For example, VP8 against h264 compares 1 with 0, which gives a positive result.
        return first.compareTo(second)
    }
}
