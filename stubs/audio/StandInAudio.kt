package stubs.audio

import android.media.MediaDataSource
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.SystemClock
import android.system.StructStat
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.sin
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLinux
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.util.DataSource

/*
 * A plain stand-in for the phone's audio devices, which Robolectric lacks (test sources;
 * Robolectric shadows that a test names in its @Config).
 *
 * [Microphone]: while a MediaRecorder records, it hears a steady 440 Hz tone; on stop it writes
 * what it heard to the recorder's output file as 16-bit PCM WAV at the configured rate and
 * channels (a phone's encoder writes AAC there).
 * [Speaker]: a MediaPlayer handed a WAV through a MediaDataSource takes the sound's length from
 * the samples in it, so the player reports the real duration and position; anything else lasts 0.
 * [Extractor]: a MediaExtractor handed such a WAV through a MediaDataSource finds one raw audio
 * track in it (Robolectric's codecs pass raw samples through).
 * [Muxer]: a MediaMuxer writes the samples of its one audio track to its file as a WAV at the
 * track's rate and channels (Robolectric's encoders pass samples through; a phone writes MP4).
 * [OpenFileSizes]: an in-memory file (`Os.memfd_create`) keeps its content after a writer
 * closes its descriptor, and `Os.fstat` tells its real size (Robolectric's own answer is 0).
 */

@Implements(MediaRecorder::class)
class Microphone : ShadowMediaRecorder() {
    private var startedAt = 0L

    @Implementation
    override fun start() {
        super.start()
        startedAt = SystemClock.elapsedRealtime()
    }

    @Implementation
    override fun stop() {
        super.stop()
        val path = outputPath ?: return
        val rate = audioSamplingRate.takeIf { it > 0 } ?: 8000
        val channels = maxOf(1, audioChannels)
        val frames = (rate * (SystemClock.elapsedRealtime() - startedAt) / 1000).toInt()
        val pcm = ByteBuffer.allocate(frames * channels * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until frames) {
            val sample = (sin(2 * PI * 440 * i / rate) * 8000).toInt().toShort()
            repeat(channels) { pcm.putShort(sample) }
        }
        File(path).writeBytes(wav(rate, channels, pcm.array()))
    }
}

/** [pcm], 16-bit little-endian samples, as a WAV file. */
private fun wav(rate: Int, channels: Int, pcm: ByteArray): ByteArray =
    ByteBuffer.allocate(44 + pcm.size).order(ByteOrder.LITTLE_ENDIAN)
        .put("RIFF".toByteArray()).putInt(36 + pcm.size).put("WAVEfmt ".toByteArray()).putInt(16)
        .putShort(1).putShort(channels.toShort()).putInt(rate).putInt(rate * channels * 2)
        .putShort((channels * 2).toShort()).putShort(16).put("data".toByteArray()).putInt(pcm.size).put(pcm).array()

/** The rate, channels and PCM data of a WAV that [source] holds; null for anything else. */
private fun wavOf(source: MediaDataSource): Triple<Int, Int, ByteArray>? {
    val bytes = ByteArray(source.size.toInt())
    source.readAt(0, bytes, 0, bytes.size)
    if (bytes.size < 44 || String(bytes, 0, 4) != "RIFF") return null
    val wav = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
    return Triple(wav.getInt(24), wav.getShort(22).toInt(), bytes.copyOfRange(44, 44 + minOf(wav.getInt(40), bytes.size - 44)))
}

@Implements(MediaExtractor::class)
class Extractor : ShadowMediaExtractor() {
    @Implementation
    override fun setDataSource(source: MediaDataSource) {
        wavOf(source)?.let { (rate, channels, pcm) ->
            val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, rate, channels)
            format.setLong(MediaFormat.KEY_DURATION, pcm.size * 1_000_000L / (rate * channels * 2))
            addTrack(DataSource.toDataSource(source), format, pcm)
        }
        super.setDataSource(source)
    }
}

@Implements(MediaPlayer::class)
class Speaker : ShadowMediaPlayer() {
    @Implementation
    override fun setDataSource(source: MediaDataSource) {
        val length = wavOf(source)?.let { (rate, channels, pcm) -> (pcm.size * 1000L / (rate * channels * 2)).toInt() } ?: 0
        addMediaInfo(DataSource.toDataSource(source), MediaInfo(length, 0))
        super.setDataSource(source)
    }
}

@Implements(MediaMuxer::class)
class Muxer {
    private class Output(val fd: FileDescriptor) {
        var rate = 0
        var channels = 0
        val pcm = ByteArrayOutputStream()
    }

    companion object {
        private val outputs = java.util.concurrent.ConcurrentHashMap<Long, Output>()
        private val ids = java.util.concurrent.atomic.AtomicLong()

        @JvmStatic
        @Implementation
        fun nativeSetup(fd: FileDescriptor, format: Int): Long = ids.incrementAndGet().also { outputs[it] = Output(fd) }

        /** The one audio track's rate and channels, from the format the encoder gives. */
        @JvmStatic
        @Implementation
        fun nativeAddTrack(id: Long, keys: Array<String>, values: Array<Any>): Int {
            val format = keys.zip(values).toMap()
            outputs.getValue(id).apply { rate = format.getValue(MediaFormat.KEY_SAMPLE_RATE) as Int; channels = format.getValue(MediaFormat.KEY_CHANNEL_COUNT) as Int }
            return 0
        }

        @JvmStatic
        @Implementation
        fun nativeWriteSampleData(id: Long, track: Int, buffer: ByteBuffer, offset: Int, size: Int, timeUs: Long, flags: Int) {
            val bytes = ByteArray(size)
            buffer.duplicate().apply { position(offset) }.get(bytes)
            outputs.getValue(id).pcm.write(bytes)
        }

        @JvmStatic
        @Implementation
        fun nativeStop(id: Long) {
            val output = outputs.remove(id) ?: return
            FileOutputStream(output.fd).write(wav(output.rate, output.channels, output.pcm.toByteArray()))
        }
    }
}

@Implements(className = "libcore.io.Linux", isInAndroidSdk = false, minSdk = 26)
class OpenFileSizes : ShadowLinux() {
    @Implementation
    override fun memfd_create(name: String, flags: Int): FileDescriptor {
        val file = File.createTempFile("memfd", null).apply { deleteOnExit() }
        return RandomAccessFile(file, "rw").fd.also { memoryFiles[it] = file }
    }

    @Implementation
    override fun fstat(fd: FileDescriptor): StructStat =
        StructStat(0, 0, 0, 1, 0, 0, 0, memoryFiles[fd]?.length() ?: FileInputStream(fd).channel.size(), 0, 0, 0, 4096, 0)

    @Implementation
    override fun pread(fd: FileDescriptor, bytes: ByteArray, offset: Int, count: Int, position: Long): Int =
        memoryFiles[fd]?.let { file -> RandomAccessFile(file, "r").use { it.seek(position); it.read(bytes, offset, count) } }
            ?: super.pread(fd, bytes, offset, count, position)

    private companion object {
        /** In-memory files by descriptor: they stay readable after a writer closed the descriptor. */
        val memoryFiles = java.util.concurrent.ConcurrentHashMap<FileDescriptor, File>()
    }
}
