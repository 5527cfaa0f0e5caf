package com.vellabex.core.protocol

import com.vellabex.core.i18n.L
import com.vellabex.core.i18n.L10n
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * Rules, labels and resampling shared by the voice-disguise feature.
 */
object VoiceDisguise {
    /** The try-it ceiling, in seconds. */
    const val MAX_TRY_SECONDS = 10

    /** The rate [resample] converts to, in Hz. */
    const val SAMPLE_RATE = 16000

    const val BIT_RATE = 32000

    /**
     * Has to match the size of PRESETS.
     */
    const val PRESET_COUNT = 11

    /** Kernel table resolution, in steps per zero crossing. */
    private const val TABLE_STEPS = 256

    /** Zero crossings of the sinc kernel on each side. */
    private const val ZERO_CROSSINGS = 16

    /** The distortion presets, as a range rather than a count. */
    val PRESETS = 1..11

    /** The preset used when none, or one outside [PRESETS], is given. */
    const val DEFAULT_PRESET = 1

    /**
     * Keeps a preset that is still in the list and falls back to [DEFAULT_PRESET]
     * for one that is not.
     */
    fun resolve(preset: Int?): Int = preset.takeIf { it in PRESETS } ?: DEFAULT_PRESET

    /** One preset's name. */
    fun presetName(preset: Int): String = when (resolve(preset)) {
        // Preset 1, and anything resolve turns into it, takes the default name.
        2 -> L("voiceDisguise.presetRobot")
        3 -> L("voiceDisguise.presetChoir")
        4 -> L("voiceDisguise.presetMuffledDeep")
        5 -> L("voiceDisguise.presetWhisper")
        6 -> L("voiceDisguise.presetNeutralTone")
        7 -> L("voiceDisguise.presetMetallic")
        8 -> L("voiceDisguise.presetHighPitched")
        9 -> L("voiceDisguise.presetGiant")
        10 -> L("voiceDisguise.presetRadio")
        11 -> L("voiceDisguise.presetElf")
        else -> L("voiceDisguise.presetDefault")
    }

    /** The heading over the preset list. */
    val PRESETS_HEADER: String get() = L("voiceDisguise.presetsHeader")

    /** The footnote under the preset list. */
    val PRESETS_FOOTER: String get() = L("voiceDisguise.presetsFooter")

    /** A preset's number and its name together. */
    fun title(preset: Int): String = L(
        "voiceDisguise.title",
        "number" to resolve(preset),
        "name" to presetName(preset),
    )

    /** The same with the number on its own. */
    fun shortTitle(preset: Int): String =
        L("voiceDisguise.shortTitle", "number" to resolve(preset))

    /** The play label for a preset, by number. */
    fun playPreset(preset: Int): String =
        L("voiceDisguise.playPreset", "number" to resolve(preset))

    /** The heading over the listening section. */
    val LISTEN_HEADER: String get() = L("voiceDisguise.listenHeader")

    /** The footnote under it, naming the try-it limit. */
    val LISTEN_FOOTER: String get() = L("voiceDisguise.listenFooter", "seconds" to MAX_TRY_SECONDS)

    /** The picker's title. */
    val PICKER_TITLE: String get() = L("voiceDisguise.pickerTitle")

    /** The label for the original, with the length of the note in it when known. */
    fun originalLabel(durationMs: Long?): String = if (durationMs == null)
        WITHOUT_DISGUISE
    else
        L("voiceDisguise.originalWithDuration", "duration" to audioDuration(durationMs))

    val PLAY_ORIGINAL: String get() = L("voiceDisguise.playOriginal")

    /** The two sources to listen to: your own recording or the sample. */
    val MINE_SEGMENT: String get() = L("voiceDisguise.mine")
    val SAMPLE_SEGMENT: String get() = L("voiceDisguise.sample")

    val STOP_RECORDING: String get() = L("voiceDisguise.stopRecording")

    val RECORD_AGAIN: String get() = L("voiceDisguise.recordAgain")

    /** The label for the undisguised original. */
    val WITHOUT_DISGUISE: String get() = L("voiceDisguise.original")

    /**
     * Languages with their own sample recording; every other language plays SAMPLE_ASSET.
     */
    val SAMPLE_LANGUAGES = setOf("en")

    const val SAMPLE_ASSET = "voz-ejemplo.m4a"

    /**
     * The sample asset for a language, falling back to [SAMPLE_ASSET] where there is
     * no recording in that language.
     */
    fun sampleAsset(lang: String = L10n.current): String =
        if (lang in SAMPLE_LANGUAGES) "voz-ejemplo-$lang.m4a" else SAMPLE_ASSET

    val STOP_PLAYING: String get() = L("voiceDisguise.stop")

    val TRY_EMPTY: String get() = L("voiceNote.recordingEmpty")

    val TRY_FAILED: String get() = L("voiceNote.recordFailed")

    /** The m:ss of a running recording. */
    fun clock(seconds: Int): String = "${seconds / 60}:${(seconds % 60).toString().padStart(2, '0')}"

    /**
     * 75 seconds shows as 1:15.
     */
    fun recordingLabel(seconds: Int): String = L("voiceDisguise.recording", "time" to clock(seconds))

    /** A Blackman-windowed sinc, tabulated [TABLE_STEPS] steps per zero crossing. */
    private val kernel: DoubleArray by lazy {
        // The two extra entries are zero (t >= 1), so interpolating at the last nonzero entry
        // reads a zero neighbour.
        DoubleArray(ZERO_CROSSINGS * TABLE_STEPS + 2) { i ->
            val x = i / TABLE_STEPS.toDouble()
            val t = x / ZERO_CROSSINGS
            if (t >= 1.0) {
                0.0
            } else {
                var sinc = 1.0
                // At x = 0 sin(x)/x would be 0/0; its limit is 1.
                if (x != 0.0) {
                    val arg = PI * x
                    sinc = sin(arg) / arg
                }
                // 0.42 + 0.5 cos(πt) + 0.08 cos(2πt), which falls to zero at t = 1.
                val blackman = 0.5 * cos(PI * t) + 0.42
                (0.08 * cos(2 * PI * t) + blackman) * sinc
            }
        }
    }

    /**
     * Converts the first [count] samples of [input], recorded at [rate] Hz, to [SAMPLE_RATE]
     * with a low-pass windowed-sinc interpolation.
     */
    fun resample(input: DoubleArray, count: Int, rate: Int): DoubleArray {
        // A bad rate or count throws IllegalArgumentException.
        require(rate > 0 && count >= 0 && count <= input.size)
        // Returns a copy even here, so the output never shares the caller's array.
        if (rate == SAMPLE_RATE) return input.copyOf(count)
        // Input samples per output sample, e.g. 3.0 from 48000 Hz.
        val step = rate / SAMPLE_RATE.toDouble()
        // Downsampling lowers the cutoff below the new Nyquist limit, with an 8% margin. 48000 Hz
        // gives min(1, 1/3) * 0.92 ≈ 0.307; upsampling keeps 0.92.
        val cutoff = min(1.0, SAMPLE_RATE / rate.toDouble()) * 0.92
        // Half-width in input samples, widened as the cutoff drops: 16 / 0.307 ≈ 52 samples each
        // side at 48000 Hz.
        val radius = ZERO_CROSSINGS / cutoff
        // Long math keeps count * 16000 from overflowing Int; the result truncates. 48000 Hz with
        // 480 samples gives 160 outputs.
        val outCount = (count * SAMPLE_RATE.toLong() / rate).toInt()
        val output = DoubleArray(outCount)
        val table = kernel
        val last = table.size - 1
        for (n in 0 until outCount) {
            val center = n * step
            // The window is clipped at both ends of the input, so edge outputs sum fewer taps with
            // no padding.
            val from = max(0, ceil(center - radius).toInt())
            val to = min(count - 1, floor(center + radius).toInt())
            var acc = 0.0
            for (k in from..to) {
                // Scaling by cutoff stretches the kernel over the wider radius; times TABLE_STEPS
                // this becomes a fractional table position.
                val pos = abs(center - k) * cutoff * TABLE_STEPS
                val index = pos.toInt()
                // Reading index + 1 needs index < last; taps past the kernel's end add nothing.
                if (index < last) {
                    val frac = pos - index
                    val a = table[index]
                    acc += ((table[index + 1] - a) * frac + a) * input[k]
                }
            }
            // The stretched kernel sums to about 1 / cutoff, so this keeps the gain near 1.
            output[n] = acc * cutoff
        }
        return output
    }

    /** Why disguising a voice note failed, with a message fit for the user. */
    sealed class Failure(message: String) : Exception(message) {
        /**
         * Each message is looked up when the failure is created, in the language current then.
         */
        class DecodeFailed : Failure(L("voiceDisguise.decodeFailed"))

        class EncodeFailed : Failure(L("voiceDisguise.encodeFailed"))

        class ProcessingFailed : Failure(L("notice.disguiseFailed"))

        class TooLong(seconds: Int) : Failure(L("voiceDisguise.tooLong", "seconds" to seconds))
    }
}
