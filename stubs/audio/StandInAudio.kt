package stubs.audio

import android.media.MediaDataSource
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.SystemClock
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.sin
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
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
