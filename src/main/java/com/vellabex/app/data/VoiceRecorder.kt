package com.vellabex.app.data

import android.content.Context
import android.media.MediaRecorder
import android.os.SystemClock
import android.util.Log
import com.vellabex.app.forLog
import com.vellabex.core.protocol.VoiceNotes
import java.io.File

/**
 * El micrófono de las notas de voz: AAC mono en MP4, en un archivo de caché que solo vive
 * mientras se graba. [stop] devuelve lo grabado en memoria y borra el archivo. Al llegar al tope
 * de [VoiceNotes.MAX_DURATION_MS] avisa con [onLimit].
 */
internal class VoiceRecorder(context: Context, private val onLimit: () -> Unit) {
    private val appContext = context.applicationContext
    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var startedAt = 0L

    /** Lo grabado: el audio y cuánto dura. */
    class Note(val bytes: ByteArray, val durationMs: Long)

    /** Abre el micrófono; [onFail] avisa si la grabación falla después. Lanza si no arranca. */
    fun start(onFail: () -> Unit) {
        cancel()
        val out = File.createTempFile("voz-", ".m4a", appContext.cacheDir)
        val r = MediaRecorder(appContext)
        file = out
        recorder = r
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC)
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            r.setAudioSamplingRate(VoiceNotes.SAMPLE_RATE)
            r.setAudioChannels(VoiceNotes.CHANNELS)
            r.setAudioEncodingBitRate(VoiceNotes.BIT_RATE)
            r.setMaxDuration(VoiceNotes.MAX_DURATION_MS.toInt())
            r.setOutputFile(out.path)
            r.setOnInfoListener { _, what, _ -> if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) onLimit() }
            r.setOnErrorListener { _, what, extra ->
                Log.w("VellaBex", "Grabar: $what/$extra")
                onFail()
            }
            r.prepare()
            r.start()
            startedAt = SystemClock.elapsedRealtime()
        } catch (e: Exception) {
            cancel()
            throw e
        }
    }

    /** Para y devuelve lo grabado; null si no había grabación, si quedó vacía o es más corta que una nota. */
    fun stop(): Note? {
        val r = recorder ?: return null
        val out = file
        val duration = SystemClock.elapsedRealtime() - startedAt
        recorder = null
        file = null
        try {
            val stopped = runCatching { r.stop() }
                .onFailure { Log.w("VellaBex", "Parar la grabación: ${it.forLog()}") }.isSuccess
            r.release()
            if (!stopped || out == null || duration < VoiceNotes.MIN_DURATION_MS) return null
            return out.readBytes().takeIf { it.isNotEmpty() }?.let { Note(it, duration) }
        } finally {
            out?.delete()
        }
    }

    /** Suelta el micrófono y tira lo grabado. */
    fun cancel() {
        recorder?.let { r -> runCatching { r.stop() }; r.release() }
        recorder = null
        file?.delete()
        file = null
    }
}
