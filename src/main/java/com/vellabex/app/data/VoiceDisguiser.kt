/*
 * Disguises a compressed voice clip by decoding its first audio track into a mono array of
 * doubles, passing it with a preset to the native library, and re-encoding the result as
 * single-channel AAC in an MPEG-4 container built in an anonymous memory file. The decode and
 * encode loops each feed input and drain output in the same pass, and fail once too many
 * consecutive polls yield no buffer. The lazily loaded library gates apply and both properties,
 * which fail or report zero without it. Sample arrays are zero-filled in finally blocks and
 * whenever the decode buffer grows.
 */
package com.vellabex.app.data

import android.media.AudioFormat
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.system.ErrnoException
import android.util.Log
import com.vellabex.app.forLog
import com.vellabex.core.protocol.VoiceDisguise
import com.vellabex.core.protocol.VoiceDisguise.Failure
import java.io.InterruptedIOException
import java.nio.ByteOrder
import kotlin.math.roundToInt

object VoiceDisguiser {
    /**
     * Rate of every array handed to native code and of the encoded output.
     */
    private const val TRANSFORM_SAMPLE_RATE = 16_000

    /**
     * Most 16-bit samples written into one encoder input buffer; KEY_MAX_INPUT_SIZE is set to its
     * byte size, 2048.
     */
    private const val CHUNK = 1024
    /**
     * Consecutive output polls without a buffer before a loop fails; each poll waits up to
     * TIMEOUT_US, 10 ms.
     */
    private const val MAX_IDLE = 2000
    private const val TIMEOUT_US = 10_000L

    /**
     * Only these two nativeProcess codes get their own handling; any other code becomes
     * ProcessingFailed.
     */
    private const val OK = 0
    private const val TOO_LONG = 2

    // The native library may be missing on some devices; the feature is then unavailable.
    private val loaded: Boolean by lazy {
        // Runs once, on first access; an UnsatisfiedLinkError leaves loaded false for the rest of
        // the process.
        try {
            System.loadLibrary("truchivoz")
            true
        } catch (error: UnsatisfiedLinkError) {
            Log.w("VellaBex", "Voz camuflada: ${forLog(error) { it.message.toString() }}")
            false
        }
    }

    /**
     * Each call site checks loaded first, because calling an external function whose library is
     * not loaded throws UnsatisfiedLinkError.
     */
    @JvmStatic
    private external fun nativeProcess(
        samples: DoubleArray,
        sampleRate: Int,
        preset: Int,
        out: DoubleArray,
    ): Int
    @JvmStatic
    private external fun nativeMaxSamples(sampleRate: Int): Int
    @JvmStatic
    private external fun nativePresetCount(): Int

    /**
     * Rejects a missing library or unknown preset before any decoding; apply reads the processed
     * audio from out, which is sized to the decoded length.
     */
    fun apply(bytes: ByteArray, preset: Int = 1): ByteArray {
        if (!loaded || preset !in VoiceDisguise.PRESETS) {
            throw Failure.ProcessingFailed()
        }
        // For example, a native limit of 960000 samples caps clips at 60 seconds.
        val maxSamples = nativeMaxSamples(TRANSFORM_SAMPLE_RATE)
        val samples = decodeToMono16k(bytes, maxSamples)
        val out = DoubleArray(samples.size)
        try {
            // Exact length check after decoding, inside try so both arrays are still wiped on
            // failure.
            if (samples.size > maxSamples) throw Failure.TooLong(maximumSeconds)
            when (nativeProcess(samples, TRANSFORM_SAMPLE_RATE, preset, out)) {
                OK -> Unit
                TOO_LONG -> throw Failure.TooLong(maximumSeconds)
                else -> throw Failure.ProcessingFailed()
            }
            // Wiped before the encode step so the input does not linger during it; finally clears
            // both arrays again.
            samples.fill(0.0)
            return encodeToM4a(out)
        } finally {
            // Audio samples are wiped from memory once no longer needed.
            samples.fill(0.0)
            out.fill(0.0)
        }
    }

    /**
     * The call with parentheses resolves to the external function rather than this Int property,
     * so the getter does not recurse.
     */
    val nativePresetCount: Int get() = if (loaded) nativePresetCount() else 0

    /**
     * Integer division truncates: 1000000 samples gives 62, though 62.5 seconds would fit.
     */
    val maximumSeconds: Int get() = if (loaded) nativeMaxSamples(TRANSFORM_SAMPLE_RATE) / TRANSFORM_SAMPLE_RATE else 0

    /**
     * Returns a buffer of mono frames in [-1, 1] built from the first audio track, passed to
     * VoiceDisguise.resample with the frame count and the codec's final sample rate.
     */
    @Throws(Failure.DecodeFailed::class, Failure.TooLong::class)
    private fun decodeToMono16k(bytes: ByteArray, maxSamples: Int): DoubleArray {
        val extractor = MediaExtractor()
        var samples = DoubleArray(0)
        var codec: MediaCodec? = null
        try {
            extractor.setDataSource(BytesSource(bytes, wipe = false))
            // Only the first track whose MIME starts with "audio/" is used; with none, decoding
            // fails.
            val track = (0 until extractor.trackCount).firstOrNull { index ->
                extractor.getTrackFormat(index).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: throw Failure.DecodeFailed()
            extractor.selectTrack(track)
            val format = extractor.getTrackFormat(track)
            val maxSeconds = maxSamples / TRANSFORM_SAMPLE_RATE
            // Declared duration gets one second of slack: with maxSeconds 60, anything above
            // 61000000 µs is rejected; without a declared duration only the frame bound below
            // applies.
            if (format.containsKey(MediaFormat.KEY_DURATION) &&
                format.getLong(MediaFormat.KEY_DURATION) > (maxSeconds + 1L) * 1_000_000L
            ) {
                throw Failure.TooLong(maxSeconds)
            }
            var sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            var channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
            // Upper bound on decoded frames, independent of the declared duration.
            val maxInputRate = (maxSeconds + 1L) * maxOf(sampleRate, 48_000)
            val mime = requireNotNull(format.getString(MediaFormat.KEY_MIME))
            codec = MediaCodec.createDecoderByType(mime)
            codec.configure(format, null, null, 0)
            codec.start()
            val duration = if (format.containsKey(MediaFormat.KEY_DURATION)) {
                format.getLong(MediaFormat.KEY_DURATION)
            } else {
                0L
            }
            // Capacity from the declared duration plus 4096 headroom: 5 s at 44100 Hz gives 220500
            // + 4096 = 224596; without a duration it starts at 4096 and grows.
            samples = DoubleArray(maxOf(4_096, (duration * sampleRate / 1_000_000L).toInt() + 4_096))
            var count = 0
            var inputDone = false
            var floatSamples = false
            var idle = 0

            val info = MediaCodec.BufferInfo()
            while (true) {
                // Each free input buffer takes one extractor sample; at the end an empty buffer
                // carries END_OF_STREAM and feeding stops while output keeps draining.
                if (!inputDone) {
                    val index = codec.dequeueInputBuffer(TIMEOUT_US)
                    if (index >= 0) {
                        val input = codec.getInputBuffer(index)!!
                        val read = extractor.readSampleData(input, 0)
                        if (read >= 0) {
                            codec.queueInputBuffer(index, 0, read, extractor.sampleTime, 0)
                            extractor.advance()
                        } else {
                            codec.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        }
                    }
                }

                when (val index = codec.dequeueOutputBuffer(info, TIMEOUT_US)) {
                    // Output rate, channel count and encoding may differ from the container's; a
                    // missing PCM encoding key means 16-bit.
                    MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                        val output = codec.outputFormat
                        sampleRate = output.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                        channels = output.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                        val encoding = if (output.containsKey(MediaFormat.KEY_PCM_ENCODING)) {
                            output.getInteger(MediaFormat.KEY_PCM_ENCODING)
                        } else {
                            AudioFormat.ENCODING_PCM_16BIT
                        }
                        floatSamples = encoding == AudioFormat.ENCODING_PCM_FLOAT
                    }
                    else -> if (index >= 0) {
                        val output = codec.getOutputBuffer(index)!!
                        val buffer = output.order(ByteOrder.nativeOrder())
                        buffer.position(info.offset)
                        buffer.limit(info.offset + info.size)
                        // Bytes divided by bytes per frame: 4096 bytes of 16-bit stereo is 4096 /
                        // (2 × 2) = 1024 frames.
                        val frames = info.size / ((if (floatSamples) 4 else 2) * channels)
                        // The length bound is only checked when the buffer must grow; growth at
                        // least doubles, and the old array is zeroed once copied.
                        if (count + frames > samples.size) {
                            if (count + frames > maxInputRate) throw Failure.TooLong(maxSeconds)
                            val grown = samples.copyOf(maxOf(samples.size * 2, count + frames))
                            samples.fill(0.0)
                            samples = grown
                        }
                        // Down-mix all channels to mono in the range [-1, 1].
                        if (floatSamples) {
                            val values = buffer.asFloatBuffer()
                            repeat(frames) {
                                var sum = 0.0
                                repeat(channels) { sum += values.get().toDouble() }
                                samples[count++] = sum / channels
                            }
                        } else {
                            // Dividing by 32768 maps -32768 to exactly -1.0.
                            val values = buffer.asShortBuffer()
                            repeat(frames) {
                                var sum = 0.0
                                repeat(channels) { sum += values.get() / 32768.0 }
                                samples[count++] = sum / channels
                            }
                        }
                        // Output only resets idle, and the END_OF_STREAM flag on an output buffer
                        // is the loop's only normal exit.
                        codec.releaseOutputBuffer(index, false)
                        idle = 0
                        if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                    } else if (++idle > MAX_IDLE) {
                        throw Failure.DecodeFailed()
                    }
                }
            }
            // A stream that produced no frames counts as undecodable.
            if (count == 0) throw Failure.DecodeFailed()
            // The frame count is passed because the buffer is usually larger than the decoded
            // audio.
            return VoiceDisguise.resample(samples, count, sampleRate)
        } catch (e: Failure) {
            throw e
        } catch (e: Exception) {
            Log.w("VellaBex", "Voz camuflada, leer: ${forLog(e)}")
            throw Failure.DecodeFailed()
        } finally {
            samples.fill(0.0)
            try {
                // stop can throw in some codec states, so it is guarded to let release and the
                // extractor release still run.
                codec?.stop()
            } catch (ignored: Throwable) {
            }
            codec?.release()
            extractor.release()
        }
    }

    /**
     * Encodes samples at TRANSFORM_SAMPLE_RATE into AAC-LC, muxes them into MPEG-4 in the memory
     * file, and returns the file's bytes.
     */
    @Throws(Failure.EncodeFailed::class)
    internal fun encodeToM4a(samples: DoubleArray): ByteArray {
        // Anonymous in-memory file, so the clip never touches disk.
        val fd = android.system.Os.memfd_create("vellabex-voz-camuflada",
            android.system.OsConstants.MFD_CLOEXEC)
        var encoder: MediaCodec? = null
        var muxer: MediaMuxer? = null
        try {
            val format = MediaFormat.createAudioFormat(
                MediaFormat.MIMETYPE_AUDIO_AAC,
                TRANSFORM_SAMPLE_RATE,
                1,
            ).apply {
                setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
                setInteger(MediaFormat.KEY_BIT_RATE, VoiceDisguise.BIT_RATE)
                setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, CHUNK * 2)
            }
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            encoder.start()
            // The muxer writes into the memory file but is only started once the encoder reports
            // its output format.
            muxer = MediaMuxer(fd, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)

            var track = -1
            var position = 0
            var inputDone = false
            var idle = 0
            val info = MediaCodec.BufferInfo()
            while (true) {
                if (!inputDone) {
                    val index = encoder.dequeueInputBuffer(TIMEOUT_US)
                    if (index >= 0) {
                        val input = encoder.getInputBuffer(index)!!
                        // Clearing and setting native order makes putShort write native-endian PCM
                        // from the start of the buffer.
                        input.clear()
                        input.order(ByteOrder.nativeOrder())
                        // Limited by remaining samples, CHUNK and buffer capacity in shorts: 2500
                        // samples go in as 1024, 1024 and 452, then an empty END_OF_STREAM buffer.
                        val count = minOf(samples.size - position, minOf(CHUNK, input.remaining() / 2))
                        // Presentation time from samples already queued: position 1024 gives 64000
                        // µs.
                        val time = position * 1_000_000L / TRANSFORM_SAMPLE_RATE
                        if (count <= 0) {
                            encoder.queueInputBuffer(index, 0, 0, time, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            for (i in position until position + count) {
                                // Clamped then scaled by 32767 and rounded, so 1.0 becomes 32767
                                // and -1.0 becomes -32767.
                                input.putShort((samples[i].coerceIn(-1.0, 1.0) * 32767.0).roundToInt().toShort())
                            }
                            encoder.queueInputBuffer(index, 0, count * 2, time, 0)
                            position += count
                        }
                    }
                }

                when (val index = encoder.dequeueOutputBuffer(info, TIMEOUT_US)) {
                    MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                        // addTrack and start must come before any writeSampleData.
                        track = muxer.addTrack(encoder.outputFormat)
                        muxer.start()
                    }
                    else -> if (index >= 0) {
                        val output = encoder.getOutputBuffer(index)!!
                        // Codec-config and empty buffers are not written; the track was created
                        // from the encoder's output format.
                        if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0 && info.size > 0) {
                            // Data arriving before the format change means no track exists to
                            // write to.
                            if (track < 0) throw Failure.EncodeFailed()
                            output.position(info.offset)
                            output.limit(info.offset + info.size)
                            muxer.writeSampleData(track, output, info)
                        }
                        encoder.releaseOutputBuffer(index, false)
                        idle = 0
                        if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                    } else if (++idle > MAX_IDLE) {
                        throw Failure.EncodeFailed()
                    }
                }
            }
            if (track < 0) throw Failure.EncodeFailed()
            // Stopping finalizes the container before it is read; muxer becomes null so finally
            // does not release it twice.
            muxer.stop()
            muxer.release()
            muxer = null
            // An empty file counts as an encode failure.
            return readAll(fd).takeIf { it.isNotEmpty() } ?: throw Failure.EncodeFailed()
        } catch (e: Failure) {
            throw e
        } catch (e: Exception) {
            Log.w("VellaBex", "Voz camuflada, guardar: ${forLog(e)}")
            throw Failure.EncodeFailed()
        } finally {
            try {
                encoder?.stop()
            } catch (ignored: Throwable) {
            }
            encoder?.release()
            try {
                muxer?.release()
            } catch (ignored: Throwable) {
            }
            try {
                // Closing the descriptor frees the memory file on success and failure alike.
                android.system.Os.close(fd)
            } catch (ignored: Throwable) {
            }
        }
    }

    /**
     * Reads the whole file with pread at explicit offsets, so the descriptor's position does not
     * matter; short reads continue, while a size outside 1..Int.MAX_VALUE or a read returning zero
     * or less yields an empty array, which encodeToM4a turns into a failure.
     */
    @Throws(ErrnoException::class, InterruptedIOException::class)
    private fun readAll(fd: java.io.FileDescriptor): ByteArray {
        val size = android.system.Os.fstat(fd).st_size
        if (size <= 0 || size > Integer.MAX_VALUE) return ByteArray(0)
        val buffer = ByteArray(size.toInt())
        var offset = 0
        while (offset < buffer.size) {
            val count = android.system.Os.pread(fd, buffer, offset, buffer.size - offset, offset.toLong())
            if (count <= 0) return ByteArray(0)
            offset += count
        }
        return buffer
    }
}
