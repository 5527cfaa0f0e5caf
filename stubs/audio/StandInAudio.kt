package stubs.audio

import android.media.MediaDataSource
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.SystemClock
import android.system.StructStat
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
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
 * it, so the player reports the real duration and position.
 * [Extractor]: a MediaExtractor handed such a WAV through a MediaDataSource finds one raw audio
 * track in it (Robolectric's codecs pass raw samples through).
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
        File(path).writeBytes(wav(SystemClock.elapsedRealtime() - startedAt, audioSamplingRate.takeIf { it > 0 } ?: 8000, maxOf(1, audioChannels)))
    }

    private fun wav(ms: Long, rate: Int, channels: Int): ByteArray {
        val frames = (rate * ms / 1000).toInt()
        val data = frames * channels * 2
        val out = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
        out.put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(channels.toShort()).putInt(rate).putInt(rate * channels * 2)
            .putShort((channels * 2).toShort()).putShort(16).put("data".toByteArray()).putInt(data)
        for (i in 0 until frames) {
            val sample = (sin(2 * PI * 440 * i / rate) * 8000).toInt().toShort()
            repeat(channels) { out.putShort(sample) }
        }
        return out.array()
    }
}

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
        val header = ByteArray(44)
        source.readAt(0, header, 0, header.size)
        val wav = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN)
        val bytesPerSecond = wav.getInt(28).takeIf { String(header, 0, 4) == "RIFF" && it > 0 }
        val length = if (bytesPerSecond == null) 0 else (wav.getInt(40).toLong() * 1000 / bytesPerSecond).toInt()
        addMediaInfo(DataSource.toDataSource(source), MediaInfo(length, 0))
        super.setDataSource(source)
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
