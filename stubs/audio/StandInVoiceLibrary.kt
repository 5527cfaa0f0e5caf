package stubs.audio

import com.vellabex.app.data.VoiceDisguiser
import kotlin.math.PI
import kotlin.math.cos
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/*
 * A plain stand-in for the native voice-disguise library (`truchivoz`, loaded by VoiceDisguiser),
 * which is not in this tree and can't load on the JVM (test sources; a Robolectric shadow that a
 * test names in its @Config, which also lets VoiceDisguiser's System.loadLibrary pass).
 * Each of the 11 presets rings the voice against its own tone (40 Hz times the preset's number),
 * for up to ten minutes of audio.
 */
@Implements(VoiceDisguiser::class)
class VoiceLibrary {
    companion object {
        @JvmStatic
        @Implementation
        fun nativeProcess(samples: DoubleArray, sampleRate: Int, preset: Int, out: DoubleArray): Int {
            if (preset !in 1..PRESETS || samples.size > nativeMaxSamples(sampleRate)) return 1
            for (i in samples.indices) out[i] = samples[i] * cos(2 * PI * 40 * preset * i / sampleRate)
            return 0
        }

        @JvmStatic
        @Implementation
        fun nativeMaxSamples(sampleRate: Int): Int = sampleRate * 600

        @JvmStatic
        @Implementation
        fun nativePresetCount(): Int = PRESETS

        private const val PRESETS = 11
    }
}
