// Stand-in for WebRTC's audio device module (org.webrtc.audio), whose native engine cannot load
// on the JVM. Only the members the app calls: it keeps the callbacks it is given and opens no
// microphone or speaker.
package org.webrtc.audio

import android.content.Context

interface AudioDeviceModule {
    fun release()
}

class JavaAudioDeviceModule private constructor() : AudioDeviceModule {
    enum class AudioRecordStartErrorCode { AUDIO_RECORD_START_EXCEPTION, AUDIO_RECORD_START_STATE_MISMATCH }

    interface AudioRecordErrorCallback {
        fun onWebRtcAudioRecordInitError(s: String)
        fun onWebRtcAudioRecordStartError(code: AudioRecordStartErrorCode, s: String)
        fun onWebRtcAudioRecordError(s: String)
    }

    interface AudioTrackStateCallback {
        fun onWebRtcAudioTrackStart()
        fun onWebRtcAudioTrackStop()
    }

    interface AudioRecordStateCallback {
        fun onWebRtcAudioRecordStart()
        fun onWebRtcAudioRecordStop()
    }

    class Builder internal constructor() {
        fun setUseHardwareAcousticEchoCanceler(value: Boolean) = this
        fun setUseHardwareNoiseSuppressor(value: Boolean) = this
        fun setAudioRecordErrorCallback(callback: AudioRecordErrorCallback) = this
        fun setAudioTrackStateCallback(callback: AudioTrackStateCallback) = this
        fun setAudioRecordStateCallback(callback: AudioRecordStateCallback) = this
        fun createAudioDeviceModule() = JavaAudioDeviceModule()
    }

    override fun release() = Unit

    companion object {
        @JvmStatic fun builder(context: Context) = Builder()
        @JvmStatic fun isBuiltInAcousticEchoCancelerSupported() = false
        @JvmStatic fun isBuiltInNoiseSuppressorSupported() = false
    }
}
