package com.vellabex.app.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import com.vellabex.app.forLog
import com.vellabex.core.protocol.VoiceNotes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * El reproductor de las notas de voz.
 *
 * Sin llamada pide el foco de audio como cualquier otro audio: se pausa si lo
 * pierde o si se desconectan los auriculares. En mitad de una llamada ([inCall])
 * no pide el foco y suena con la voz de la llamada.
 *
 * Lo que suena, dónde va y a qué velocidad se publica en [state].
 */
internal class VoicePlayer(
    context: Context,
    private val scope: CoroutineScope,
    private val onFinished: (String) -> Boolean,
    private val onFailed: () -> Unit,
    private val inCall: () -> Boolean = { false },
) {
    // The application context lets the receiver outlive any single screen.
    private val appContext = context.applicationContext
    private val audio = appContext.getSystemService(AudioManager::class.java)

    private val _state = MutableStateFlow(VoicePlayback())
    val state: StateFlow<VoicePlayback> = _state.asStateFlow()

    /**
     * El que suena ahora. Vive durante la preparación: si el oyente cambia o
     * para antes de que esté lista, lo que llegue después reconoce que ya no es
     * suyo y se descarta solo — sin estados que limpiar.
     */
    private var player: MediaPlayer? = null

    /** ¿Está listo para oírse? Lo estará después de [onPrepared]. */
    private var prepared = false

    /** ¿Lo quiere sonar el oyente? Aparte de [prepared]: si se pide antes de
     *  que esté listo, arranca en cuanto se prepara. */
    private var wanted = false

    /** Si está sonando durante una llamada, sin foco propio: [resume] entonces
     *  no lo pide. */
    private var withCall = false

    /** La velocidad que se le aplica al reproductor; la nota [PREVIEW] va
     *  siempre a velocidad normal. */
    private var speed = 1f

    private var ticker: Job? = null
    private var listening = false

    /** El foco de audio; si se pierde, la nota se pausa. */
    private val focus = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        .setAudioAttributes(SPEECH)
        .setOnAudioFocusChangeListener(
            AudioManager.OnAudioFocusChangeListener { change ->
                when (change) {
                    // Other focus changes, including transient loss that allows ducking, leave
                    // playback as it is.
                    AudioManager.AUDIOFOCUS_LOSS,
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
                    -> pause()
                }
            },
            Handler(Looper.getMainLooper()),
        )
        .build()

    /** Cuando se desconectan los auriculares, la nota se pausa. */
    private val unplugged = object : BroadcastReceiver() {
        override fun onReceive(c: Context, intent: Intent) {
            if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) pause()
        }
    }

    /**
     * Reproducir [voiceKey] — su contenido [data] — desde el principio; lo que
     * sonaba antes se suelta. Devuelve false si el sistema no le presta la
     * salida — y entonces no suena nada, y nadie debe pensar que sí.
     */
    fun play(voiceKey: String, data: ByteArray, withEarPiece: Boolean = true): Boolean {
        // Focus is kept here so switching notes does not drop focus and request it again; the
        // branch below either re-requests it or abandons it.
        release(keepFocus = true)
        val call = inCall()
        val audio = this.audio
        val focus = this.focus
        if (call) {
            // En llamada no se pide el foco: se suelta el propio y suena con la
            // voz de la llamada.
            audio.abandonAudioFocusRequest(focus)
            Log.i("VellaBex", "Nota durante la llamada: sin foco, con la voz de la llamada")
        } else if (audio.requestAudioFocus(focus) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // stop() clears the state and abandons focus, so nothing is shown as playing.
            stop()
            return false
        }
        val player = MediaPlayer()
        this.player = player
        wanted = true
        withCall = call
        // For example, a stored rate of 1.5 applies to every note except PREVIEW, which plays at
        // 1f.
        speed = if (voiceKey == PREVIEW) 1f else _state.value.rate
        try {
            // Con llamada, la voz de la llamada; si no, la de siempre.
            player.setAudioAttributes(if (call) CALL_SPEECH else SPEECH)
            // El audio sale de memoria, no de un archivo.
            player.setDataSource(BytesSource(data, withEarPiece))
            // Each callback checks that its player is still the current one, so a released or
            // replaced player's late events are ignored.
            player.setOnPreparedListener { p -> if (this.player === p) onPrepared(p) }
            player.setOnCompletionListener { p ->
                if (this.player === p) onCompleted(voiceKey)
            }
            player.setOnErrorListener { p, what, extra ->
                if (this.player === p) {
                    Log.w("VellaBex", "Reproducir: $what/$extra")
                    stop()
                    onFailed()
                }
                // Returning true marks the error as handled, so MediaPlayer does not also fire the
                // completion listener.
                true // «ya lo tengo», para que no salte además el onCompletion
            }
            player.prepareAsync()
        } catch (e: Exception) {
            Log.w("VellaBex", "Reproducir: ${e.forLog()}")
            // Also releases the half-configured player and resets the state.
            stop()
            return false
        }
        // The rate is carried over; position and duration start empty until preparation and the
        // ticker fill them.
        _state.update { VoicePlayback(key = voiceKey, playing = true, rate = it.rate) }
        listenForUnplug()
        return true
    }

    private fun onPrepared(player: MediaPlayer) {
        prepared = true
        // duration can be -1 when unknown; it is published as 0.
        _state.update { it.copy(durationMs = player.duration.toLong().coerceAtLeast(0)) }
        // Puede que se pidiera pausar mientras se preparaba: entonces queda
        // lista, sin arrancar.
        if (wanted) start(player)
    }

    fun pause() {
        val paused = player ?: return
        // Pausing twice is a no-op, so focus and the receiver are released only once.
        if (!wanted) return
        wanted = false
        // MediaPlayer.pause() before preparation is an illegal state, so it is skipped, and
        // runCatching swallows any late failure.
        if (prepared) runCatching { paused.pause() }
        ticker?.cancel()
        audio.abandonAudioFocusRequest(focus)
        stopListening()
        _state.update {
            // currentPosition is only meaningful once prepared; otherwise the last published
            // position stays.
            it.copy(playing = false, positionMs = if (prepared) paused.currentPosition.toLong() else it.positionMs)
        }
    }

    /** Retomar. False si no queda nada que retomar o no se consigue el foco. */
    fun resume(): Boolean {
        val player = this.player ?: return false
        // Already wanted means playing or about to start, so focus is not requested again.
        if (wanted) return true
        // Si sonaba durante una llamada, no se pide el foco.
        if (!withCall && audio.requestAudioFocus(focus) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return false
        }
        wanted = true
        listenForUnplug()
        _state.update { it.copy(playing = true) }
        if (prepared) start(player)
        // Si no está lista, onPrepared la ve y arranca sola.
        return true
    }

    fun seek(position: Float) {
        val player = player ?: return
        if (!prepared) return
        val duration = player.duration.toLong()
        // An unknown or zero duration leaves nothing to seek within.
        if (duration <= 0) return
        val to = VoiceNotes.seekTarget(position, duration)
        // Al punto exacto, no al marco más cercano.
        player.seekTo(to, MediaPlayer.SEEK_CLOSEST)
        _state.update { it.copy(positionMs = to) }
    }

    /** Cambiar la velocidad con que el oyente escucha las notas. */
    fun setRate(rate: Float) {
        val rate = VoiceNotes.normalizedRate(rate)
        _state.update { it.copy(rate = rate) }
        // La nota recién grabada suena siempre a velocidad normal; la velocidad
        // guardada queda para la siguiente nota.
        if (_state.value.key == PREVIEW) return
        speed = rate
        val player = player ?: return
        // Changing playback params with a non-zero speed on a paused MediaPlayer starts it, so
        // speed is only applied while playing; start() applies it later.
        if (prepared && wanted) applySpeed(player)
    }

    /** Soltar lo que hay en mano; lo pone en silencio si llegó a estar sonando. */
    fun stop() {
        release(keepFocus = false)
        _state.update { VoicePlayback(rate = it.rate) }
    }

    private fun start(player: MediaPlayer) {
        player.start()
        if (speed != 1f) applySpeed(player)
        ticker?.cancel()
        ticker = scope.launch {
            // El MediaPlayer no avisa del avance: se lee cada tanto.
            while (isActive && this@VoicePlayer.player === player) {
                _state.update { it.copy(positionMs = player.currentPosition.toLong()) }
                delay(TICK_MS)
            }
        }
    }

    private fun onCompleted(voiceKey: String) {
        // Focus is kept until onFinished says whether another note follows; it is abandoned only
        // when it returns false.
        release(keepFocus = true)
        _state.update { VoicePlayback(rate = it.rate) }
        // ¿Hay otra detrás? Entonces no se suelta el foco: se sigue sonando.
        if (!onFinished(voiceKey)) audio.abandonAudioFocusRequest(focus)
    }

    private fun release(keepFocus: Boolean) {
        ticker?.cancel()
        ticker = null
        player?.release()
        player = null
        prepared = false
        wanted = false
        if (!keepFocus) audio.abandonAudioFocusRequest(focus)
        stopListening()
    }

    private fun applySpeed(player: MediaPlayer) {
        try {
            player.playbackParams = player.playbackParams.setSpeed(speed)
        } catch (e: RuntimeException) {
            Log.w("VellaBex", "Velocidad: ${e.forLog()}")
        }
    }

    private fun listenForUnplug() {
        // The flag prevents registering the receiver twice.
        if (listening) return
        // Solo durante la reproducción.
        ContextCompat.registerReceiver(
            appContext,
            unplugged,
            IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        listening = true
    }

    private fun stopListening() {
        // Unregistering a receiver that is not registered throws, hence the guard.
        if (!listening) return
        appContext.unregisterReceiver(unplugged)
        listening = false
    }

    companion object {
        /** Cada cuánto se lee la posición. */
        private const val TICK_MS = 200L

        /** La key de la nota recién grabada, que se escucha a velocidad normal. */
        const val PREVIEW = "grabada"

        /** Una nota: voz, como cualquier audio. */
        private val SPEECH: AudioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()

        /** Una nota en mitad de una llamada: por la voz de la llamada. */
        private val CALL_SPEECH: AudioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
    }
}
