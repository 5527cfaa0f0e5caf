package com.vellabex.app.data

import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.vellabex.app.forLog
import com.vellabex.core.i18n.L
import com.vellabex.core.media.CallMediaPolicy
import com.vellabex.core.protocol.VoiceDisguise
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Solo en memoria fuera de la llamada.
 */
class VoiceDisguisePreview(
    context: Context,
    private val scope: CoroutineScope,
    private val inCall: () -> Boolean = { false },
) {
    /** Qué grabación está eligiendo el usuario. La muestra siempre está. */
    enum class Source { SAMPLE, MINE }

    data class State(
        val source: Source = Source.SAMPLE,
        val recording: Boolean = false,
        val recordingSeconds: Int = 0,
        /** Duración de su grabación decodificada, o null si no hay ninguna. */
        val mineDurationMs: Long? = null,
        /** La reproducción en curso apunta a la original, no a un preset. */
        val playingOriginal: Boolean = false,
        /** Preset que se está escuchando, o null. */
        val playingPreset: Int? = null,
        /** Preset cuyo audio todavía se está generando. */
        val processing: Int? = null,
        val failure: String? = null,
    ) {
        /** Hay un audio contra el que escuchar: la muestra siempre, o su grabación. */
        val hasActiveNote: Boolean get() = source == Source.SAMPLE || mineDurationMs != null
    }

    private val appContext = context.applicationContext
    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    private val recorder =
        VoiceRecorder(appContext) { scope.launch(Dispatchers.Main.immediate) { stopRecording() } }
    private val player =
        VoicePlayer(
            appContext,
            scope,
            { _: String ->
                _state.update { it.copy(playingOriginal = false, playingPreset = null) }
                false
            },
            { _state.update { it.copy(playingOriginal = false, playingPreset = null) } },
            inCall,
        )
    // One thread at a time, so recorder start, stop and cancel run in the order they were issued
    // and never overlap.
    private val recorderThread = Dispatchers.IO.limitedParallelism(1)

    // Sube con cada clear(); lo que termina con otra generación se descarta.
    private var generation = 0
    private var worker: Job? = null
    private var ticker: Job? = null

    private var mine: ByteArray? = null
    private var sampleLoaded: Pair<String, ByteArray?>? = null
    private var listenAfterRecording: Int? = null

    /** El último pedido de escucha, para regenerar sin pedir que lo repita. */
    private var requested: Pair<Source, Int>? = null

    /** Las versiones ya generadas de cada grabación, por preset. */
    private val rendered: MutableMap<Source, MutableMap<Int, ByteArray>> = mutableMapOf()

    /**
     * Genera la versión disfrazada del último pedido de escucha.
     *
     * Si mientras se genera llega otro pedido, sigue con ese hasta que no quede ninguno pendiente.
     */
    private suspend fun drain() {
        // Captured once; clear() bumps the generation, so a result that arrives after a clear is
        // zeroed and dropped rather than stored or played.
        val thisGeneration = generation
        while (true) {
            val want = requested ?: break
            val (source, preset) = want
            if (rendered[source]?.get(preset) != null) break

            val bytes = when (source) {
                Source.SAMPLE -> sample()
                Source.MINE -> mine
            } ?: break

            // Con qué muestra se genera; puede cambiar mientras esto corre.
            val sampleAsset = sampleLoaded?.first

            _state.update { it.copy(processing = preset) }
            val disguised: Result<ByteArray> =
                withContext(Dispatchers.Default) {
                    try {
                        Result.success(VoiceDisguiser.apply(bytes, preset))
                    } catch (e: VoiceDisguise.Failure) {
                        Result.failure(e)
                    } catch (e: OutOfMemoryError) {
                        // A recording too large to process is reported as a normal processing
                        // failure instead of ending the app.
                        Result.failure(VoiceDisguise.Failure.ProcessingFailed())
                    }
                }

            // Se cerró a mitad; el resultado se descarta.
            if (generation != thisGeneration) {
                // Zeroed so disguised audio from a closed session does not stay in memory.
                disguised.getOrNull()?.fill(0)
                return
            }
            _state.update { it.copy(processing = null) }

            // La muestra cambió mientras se generaba; este resultado ya no vale.
            if (source == Source.SAMPLE && sampleAsset != VoiceDisguise.sampleAsset()) continue
            // Su grabación se borró o cambió mientras se generaba; este resultado ya no vale.
            if (source == Source.MINE && mine !== bytes) {
                disguised.getOrNull()?.fill(0)
                continue
            }

            disguised.fold(
                onSuccess = {
                    rendered.getOrPut(source) { mutableMapOf() }[preset] = it
                    // Pudo llegar otro pedido mientras se generaba; no se reproduce el viejo.
                    if (requested == want) play(it, preset)
                },
                onFailure = { error ->
                    if (requested == want) {
                        _state.update {
                            it.copy(
                                failure = error.message
                                    ?: VoiceDisguise.Failure.ProcessingFailed().message
                            )
                        }
                        requested = null
                    }
                },
            )
            // After a success the loop runs again: the same request is now cached and stops at the
            // check above, and a newer request gets generated instead.
            if (requested == null) break
        }
        // Only reached on the break paths; clear() resets the worker itself, so listen() can start
        // a new drain either way.
        worker = null
    }

    private val activeNote: ByteArray?
        get() = if (_state.value.source == Source.SAMPLE) sample() else mine

    /** La muestra de la voz actual, leída de los assets una vez por voz. */
    private fun sample(): ByteArray? {
        val asset = VoiceDisguise.sampleAsset()
        sampleLoaded?.let { (loadedAsset, bytes) ->
            if (loadedAsset == asset) return bytes
        }
        // Lo generado con la voz anterior suena con ella y ya no vale.
        rendered.remove(Source.SAMPLE)
        val bytes =
            runCatching { appContext.assets.open(asset).use { it.readBytes() } }
                .getOrNull()
        // A failed read is cached as null too, so it is not retried until the voice asset changes.
        sampleLoaded = asset to bytes
        return bytes
    }

    private fun play(bytes: ByteArray, preset: Int? = null) {
        _state.update { it.copy(playingOriginal = false, playingPreset = preset) }
        player.play("grabada", bytes, false)
    }

    /** Abre el micrófono, salvo que la política de llamada no lo permita. */
    private fun startRecording() {
        if (_state.value.recording) return
        if (!CallMediaPolicy.canRecord(inCall())) {
            val reason = L("voiceNote.recordDuringCall")
            _state.update {
                it.copy(
                    source = if (mine == null) Source.SAMPLE else it.source,
                    failure = reason,
                )
            }
            return
        }
        stopPlayback()
        requested = null
        val thisGeneration = generation
        // Set before the async start, so a repeated tap is ignored by the recording check at the
        // top.
        _state.update { it.copy(recording = true, recordingSeconds = 0, failure = null) }
        scope.launch(Dispatchers.Main.immediate) {
            val started =
                withContext(recorderThread) {
                    try {
                        recorder.start { scope.launch(Dispatchers.Main.immediate) { stopRecording() } }
                        true
                    } catch (e: Exception) {
                        Log.e(TAG, "Grabar la prueba: ${e.forLog()}")
                        false
                    }
                }
            if (generation != thisGeneration) {
                // A clear happened while the recorder was starting; a recorder that did start is
                // cancelled instead of kept.
                if (started) withContext(recorderThread) { recorder.cancel() }
                return@launch
            }
            if (!started) {
                _state.update {
                    it.copy(
                        recording = false,
                        // Sin grabación propia, vuelve a la muestra.
                        source = if (mine == null) Source.SAMPLE else it.source,
                        failure = VoiceDisguise.TRY_FAILED,
                    )
                }
                return@launch
            }
            val startedAt = SystemClock.elapsedRealtime()
            ticker =
                scope.launch(Dispatchers.Main.immediate) {
                    while (_state.value.recording) {
                        val elapsed = SystemClock.elapsedRealtime() - startedAt
                        _state.update {
                            it.copy(recordingSeconds = (elapsed / 1000L).toInt())
                        }
                        // Hard cap of 10 seconds: at 10_050 ms elapsed the counter shows 10 and
                        // the recording stops.
                        if (elapsed >= 10_000L) {
                            stopRecording()
                            break
                        }
                        // The seconds counter refreshes every 200 ms while recording stays true.
                        delay(200)
                    }
                }
        }
    }

    private fun stopPlayback() {
        player.stop()
        _state.update { it.copy(playingOriginal = false, playingPreset = null) }
    }

    /** Sus versiones malignas salían de su grabación y se borran con ella. */
    private fun wipeMine() {
        mine?.fill(0)
        mine = null
        rendered.remove(Source.MINE)?.values?.forEach { it.fill(0) }
    }

    fun chooseMine() {
        if (_state.value.source == Source.MINE) return
        stopPlayback()
        requested = null
        _state.update { it.copy(source = Source.MINE) }
        // Ninguna grabación todavía: elegirla abre el micrófono.
        if (mine == null) startRecording()
    }

    fun chooseSample() {
        // Una grabación nunca se queda a medio hacer: o se guarda, o se tira.
        if (_state.value.recording) stopRecording()
        stopPlayback()
        requested = null
        _state.update { it.copy(source = Source.SAMPLE) }
    }

    /** Cancela el trabajo pendiente y borra todo el audio guardado en memoria. */
    fun clear() {
        generation += 1
        worker?.cancel()
        worker = null
        ticker?.cancel()
        ticker = null
        listenAfterRecording = null
        if (_state.value.recording) scope.launch(recorderThread) { recorder.cancel() }
        player.stop()
        wipeMine()
        // Sample renders are zeroed as well, not just removed from the map.
        rendered[Source.SAMPLE]?.values?.forEach { it.fill(0) }
        rendered.clear()
        requested = null
        _state.value = State()
    }

    fun listen(preset: Int) {
        // Si está grabando, se guarda y el preset se escucha al terminar.
        if (_state.value.recording) {
            listenAfterRecording = preset
            stopRecording()
            return
        }
        _state.update { it.copy(failure = null) }
        // There is nothing to play when MINE is chosen but no recording exists yet.
        if (activeNote == null) return
        val source = _state.value.source
        // Set before the cache check, so a drain that is running sees the newest request and does
        // not play the one it was generating.
        requested = source to preset
        rendered[source]?.get(preset)?.let {
            play(it, preset)
            return
        }
        // Any current playback stops while the new version is generated.
        stopPlayback()
        // At most one drain runs; an active one picks up the new request from its loop.
        if (worker == null) {
            worker =
                scope.launch(Dispatchers.Main.immediate) {
                    drain()
                }
        }
    }

    fun rerecord() {
        stopPlayback()
        requested = null
        wipeMine()
        _state.update { it.copy(source = Source.MINE, mineDurationMs = null) }
        startRecording()
    }

    fun stopRecording() {
        if (!_state.value.recording) return
        ticker?.cancel()
        ticker = null
        // Cleared right away, which also ends the ticker loop before the recorder has finished
        // stopping.
        _state.update { it.copy(recording = false, recordingSeconds = 0) }
        val thisGeneration = generation
        // El grabador se para en su propio hilo.
        scope.launch(Dispatchers.Main.immediate) {
            val note = withContext(recorderThread) { runCatching { recorder.stop() }.getOrNull() }
            // Se cerró a mitad.
            if (generation != thisGeneration) {
                note?.bytes?.fill(0)
                return@launch
            }
            val tuneIn = listenAfterRecording
            // The pending preset is consumed even when nothing was recorded.
            listenAfterRecording = null
            if (note == null) {
                // No quedó nada grabado.
                _state.update {
                    it.copy(
                        source = if (mine == null) Source.SAMPLE else it.source,
                        failure = VoiceDisguise.TRY_EMPTY,
                    )
                }
                return@launch
            }
            // The previous recording and its renders are zeroed before the new one replaces them.
            wipeMine()
            mine = note.bytes
            _state.update { it.copy(mineDurationMs = note.durationMs) }
            // The requested preset plays only if the user is still on their own recording.
            if (tuneIn != null && _state.value.source == Source.MINE) listen(tuneIn)
        }
    }

    /** Reproduce o detiene la grabación original, sin disfraz. */
    fun toggleOriginal() {
        if (_state.value.playingOriginal) {
            stopPlayback()
            return
        }
        // Drops the pending request, so a running drain will not start a preset over the original.
        requested = null
        activeNote?.let {
            play(it)
            // Set after play(), because play() clears playingOriginal.
            _state.update { s -> s.copy(playingOriginal = true) }
        }
    }

    fun togglePreset(preset: Int) {
        // Tapping the preset that is already playing stops it.
        if (_state.value.playingPreset == preset) stopPlayback() else listen(preset)
    }

    private companion object {
        const val TAG = "VellaBex"
    }
}
