package com.vellabex.app.call

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.Ringtone
import android.media.RingtoneManager
import android.media.ToneGenerator
import android.net.Uri
import android.os.VibrationAttributes
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.Settings

import com.vellabex.app.push.ToneSounds

/**
 * Audible call feedback outside the voice path: a looping ring for incoming
 * calls and the ringback tone on the caller's voice-call stream.
 *
 * Handles silent/vibrate modes, the "vibrate when ringing" setting, the
 * device default ringtone URI and a bundled fallback tone.
 */
class CallTones(
    private val context: Context,
) {
    private val audio = context.getSystemService(AudioManager::class.java)
    private val vibrator =
        context.getSystemService(VibratorManager::class.java).defaultVibrator

    private var ringtone: Ringtone? = null
    private var fallback: MediaPlayer? = null
    private var vibrating = false
    private var ringback: ToneGenerator? = null

    /**
     * Loop the ringer for an incoming call: the given sound or the phone's
     * default ringtone when the mode is Normal, the bundled tone if that
     * cannot be played, plus vibration where the ringer mode or system
     * setting asks for it.
     *
     * @param notificationSound sound to play; null uses the device default
     *   ringtone.
     */
    fun startRinging(notificationSound: Uri? = null) {
        // Any ringing already under way, even vibration alone, makes this a no-op, so repeated
        // calls never stack players.
        if (ringtone != null || fallback != null || vibrating) return
        val mode = audio.ringerMode
        if (mode == AudioManager.RINGER_MODE_SILENT) return
        val vibe = mode == AudioManager.RINGER_MODE_VIBRATE || vibratesWhenRinging()
        if (vibe) startVibrating()
        // Vibrate mode stops here after starting vibration; only Normal mode plays a sound.
        if (mode != AudioManager.RINGER_MODE_NORMAL) return
        val attrs =
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        // Null when no default ringtone is set, which skips straight to the bundled tone.
        val sound =
            notificationSound
                ?: RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE)
        val system =
            sound?.let {
                runCatching { RingtoneManager.getRingtone(context, it) }.getOrNull()
            }
        if (system != null) {
            system.audioAttributes = attrs
            system.isLooping = true
            // If play() throws, the bundled tone below is tried instead.
            if (runCatching { system.play() }.isSuccess) {
                ringtone = system
                return
            }
        }
        // Stays null if the bundled tone also fails, leaving vibration, if any, as the only
        // signal.
        fallback = runCatching {
            MediaPlayer().apply {
                runCatching {
                    setAudioAttributes(attrs)
                    context.resources.openRawResourceFd(ToneSounds.fallbackRing)
                        .use { setDataSource(it) }
                    isLooping = true
                    prepare()
                    start()
                }.onFailure { release() }.getOrThrow()
            }
        }.getOrNull()
    }

    /** Stops the ringtone, the fallback player and the vibration. */
    fun stopRinging() {
        // Failures from stop() are ignored so the field is always cleared.
        ringtone?.let { runCatching { it.stop() } }
        ringtone = null
        fallback?.let {
            runCatching { it.stop() }
            it.release()
        }
        fallback = null
        // Cancels only when this class started a vibration.
        if (vibrating) vibrator.cancel()
        vibrating = false
    }

    private fun startVibrating() {
        // Devices without a vibrator skip it.
        if (!vibrator.hasVibrator()) return
        // Starts at once, vibrates 800 ms, pauses 1200 ms; repeat index 0 loops this 2 s cycle
        // until cancel().
        val timings = longArrayOf(0L, 800L, 1_200L)
        val effect = VibrationEffect.createWaveform(timings, 0)
        vibrator.vibrate(effect, VibrationAttributes.createForUsage(VibrationAttributes.USAGE_RINGTONE))
        vibrating = true
    }

    // Reads the system "vibrate when ringing" setting; false if it cannot be read.
    private fun vibratesWhenRinging(): Boolean =
        runCatching {
            Settings.System.getInt(context.contentResolver, "vibrate_when_ringing", 0) == 1
        }.getOrDefault(false)

    /** Caller side: plays the ringback tone until stopped. */
    fun startRingback() {
        if (ringback != null) return
        // Volume is on ToneGenerator's 0–100 scale; if construction throws, ringback stays null
        // and no tone plays.
        ringback = runCatching { ToneGenerator(AudioManager.STREAM_VOICE_CALL, RINGBACK_VOLUME) }.getOrNull()
        ringback?.startTone(ToneGenerator.TONE_SUP_RINGTONE)
    }

    fun stopRingback() {
        ringback?.let {
            it.stopTone()
            it.release()
        }
        ringback = null
    }

    fun stopAll() {
        stopRinging()
        stopRingback()
    }

    private companion object {
        const val RINGBACK_VOLUME = 70
    }
}
