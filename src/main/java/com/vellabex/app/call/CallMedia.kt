/*
 * Runs the media side of one WebRTC call. open builds an audio device module, a factory and a peer
 * connection with a local audio track, and can add a camera track. The negotiation methods turn
 * libwebrtc's callback-based SDP calls into suspending functions, and the stats methods reduce one
 * getStats report to summaries. The held, muted and silent flags decide together whether the local
 * track is enabled and whether recording and playout run. open must run first: until then, and
 * after close, queries return false or null and negotiation throws. The worker thread orders open,
 * relay changes, camera work and disposal.
 */
package com.vellabex.app.call

import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.vellabex.app.forLog
import com.vellabex.core.api.CallIceResponse
import com.vellabex.core.media.CallAudioFlow
import com.vellabex.core.media.CallH264Level
import com.vellabex.core.media.CallOpusSdp
import com.vellabex.core.media.CallQuality
import com.vellabex.core.media.CallStartup
import com.vellabex.core.media.CallVideoFormat
import com.vellabex.core.media.CallVideoStats
import com.vellabex.core.media.CallVideoTier
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.Camera1Enumerator
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraEnumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.DataChannel
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RTCStats
import org.webrtc.RTCStatsReport
import org.webrtc.RtpParameters
import org.webrtc.RtpReceiver
import org.webrtc.RtpSender
import org.webrtc.RtpTransceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoSource
import org.webrtc.VideoTrack
import org.webrtc.audio.JavaAudioDeviceModule
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Motor de WebRTC para una llamada: conexión, audio local, cámara y
 * estadísticas. Las operaciones que tocan la conexión o la cámara se
 * serializan en un único hilo de trabajo.
 */
class CallMedia(
    private val context: Context,
    private val onEvent: (MediaEvent) -> Unit,
) {
    /**
     * One thread keeps connection creation, camera changes, tier changes and the disposal queued
     * by close in submission order, so disposal waits behind any pending work.
     */
    private val worker = Executors.newSingleThreadExecutor { Thread(it, "TruchiCallMedia") }

    /** Contexto EGL compartido por el codificador, el decodificador y la captura. */
    val egl: EglBase by lazy { EglBase.create() }

    /**
     * Set by open and cleared by close. addVideo returns false while it is null.
     */
    private var factory: PeerConnectionFactory? = null
    private var audioModule: JavaAudioDeviceModule? = null
    /**
     * Null before open and after close. In that state the queries answer false or null, and the
     * negotiation methods throw from checkNotNull.
     */
    var peer: PeerConnection? = null
        private set
    private var localAudio: AudioTrack? = null
    private var audioSource: AudioSource? = null
    /**
     * Non-null only after addVideoOnWorker succeeds. addVideo treats a non-null value as already
     * done, and videoNeedsOffer finds its transceiver by this track's id.
     */
    var localVideo: VideoTrack? = null
        private set
    private var videoSource: VideoSource? = null
    /**
     * Kept so applyVideoTier can rewrite the encodings after the camera was added.
     */
    private var videoSender: RtpSender? = null
    /**
     * Sits between the camera capturer and the video source's observer. applyPrescale sets its
     * size.
     */
    private var videoPrescaler: CallVideoPrescaler? = null
    private var capturer: CameraVideoCapturer? = null
    private var captureHelper: SurfaceTextureHelper? = null
    /**
     * Kept so switchCamera can find the device name facing the other way.
     */
    private var cameras: CameraEnumerator? = null

    /** La cámara está capturando ahora mismo. */
    @Volatile private var capturing = false

    /** Cámara frontal activa. */
    var usesFrontCamera = true
        private set

    /** El dispositivo tiene cámara frontal y trasera. */
    @Volatile
    var hasBothCameras = false
        private set

    /** Veces que el audio se ha puesto en marcha en esta conexión. */
    @Volatile
    var audioStarts: Int = 0
        private set

    /**
     * The local track is enabled only when held, muted and silent are all false. Recording and
     * playout stop when held or silent is true.
     */
    @Volatile private var held = false
    /**
     * Time of the last real change of held. noteUnit uses it to blame audio unit changes that
     * happen within HOLD_CAUSE_MS on the hold.
     */
    @Volatile private var heldAt: Long? = null
    @Volatile private var muted = false
    @Volatile private var silent = false

    /**
     * Time of the first playout start since open. Later starts don't overwrite it, and open and
     * close reset it.
     */
    @Volatile
    var playoutStartedAt: Long? = null
        private set

    /**
     * True between the playout start and stop callbacks of the audio module.
     */
    @Volatile
    var playoutRunning = false
        private set

    /**
     * Starts at the CAPTURE tier values. chooseFormat replaces it when the camera is added,
     * refitFormat replaces it after a switch, and startCapture reads it.
     */
    private var captureFormat: CaptureFormat = CaptureFormat(
        CallVideoTier.CAPTURE.width,
        CallVideoTier.CAPTURE.height,
        CallVideoTier.CAPTURE.fps,
    )

    /**
     * Label given to open and written into each camera log line.
     */
    private var logCall = ""

    /** Configuración con la que se abrió la conexión; [setRelayPolicy] la modifica. */
    private var openedWith: PeerConnection.RTCConfiguration? = null

    /**
     * Reset to RELAY on each open. capVideoSource, applyPrescale and configureVideoSender read it,
     * so it must be set before they run.
     */
    @Volatile
    private var videoTier: CallVideoTier = CallVideoTier.RELAY

    /**
     * Audio callbacks add to this list on their own threads while unitNotes() copies it, so every
     * access locks the list itself.
     */
    private val unitNotes = mutableListOf<UnitNote>()

    /**
     * Abre la conexión con el audio local y, si [withVideo], también la cámara.
     * Con [startSilent] o en espera, la grabación y la reproducción quedan paradas.
     */
    suspend fun open(
        response: CallIceResponse?,
        relayOnly: Boolean,
        startMuted: Boolean,
        withVideo: Boolean = false,
        cameraOn: Boolean = true,
        logCall: String = "",
        startSilent: Boolean = false,
    ): PeerConnection = onWorker {
        // Process-wide initialization must come before any factory is built. After the first call
        // the companion flag turns this into a no-op.
        initializeOnce(context)
        this.logCall = logCall
        // Clears per-call state so values from an earlier call don't carry over. held is not reset
        // here; close resets it.
        videoTier = CallVideoTier.RELAY
        playoutStartedAt = null
        playoutRunning = false
        heldAt = null
        synchronized(unitNotes) { unitNotes.clear() }

        // Hardware echo cancelling and noise suppression are used only where the device reports
        // support. The callbacks feed logging, the playout timestamps and the unit notes.
        val audioModule = JavaAudioDeviceModule.builder(context)
            .setUseHardwareAcousticEchoCanceler(JavaAudioDeviceModule.isBuiltInAcousticEchoCancelerSupported())
            .setUseHardwareNoiseSuppressor(JavaAudioDeviceModule.isBuiltInNoiseSuppressorSupported())
            .setAudioRecordErrorCallback(LoggingRecordErrors)
            .setAudioTrackStateCallback(PlayoutStart())
            .setAudioRecordStateCallback(RecordState())
            .createAudioDeviceModule()

        // The encoder and decoder factories use the same EGL context as capture, so camera
        // textures can reach the hardware codecs.
        val factory = PeerConnectionFactory.builder()
            .setAudioDeviceModule(audioModule)
            .setVideoEncoderFactory(DefaultVideoEncoderFactory(egl.eglBaseContext, true, true))
            .setVideoDecoderFactory(DefaultVideoDecoderFactory(egl.eglBaseContext))
            .createPeerConnectionFactory()

        this.audioModule = audioModule
        this.factory = factory

        // Continual gathering keeps collecting candidates after network changes. Max bundle with
        // required RTCP mux puts audio and video on one transport. When relayOnly is set, only
        // relay candidates are used.
        val config = PeerConnection.RTCConfiguration(iceServers(response)).apply {
            sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
            continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
            bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE
            rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE
            tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.ENABLED
            audioJitterBufferMaxPackets = 50
            audioJitterBufferFastAccelerate = true
            if (relayOnly) iceTransportsType = PeerConnection.IceTransportsType.RELAY
        }

        // El observador necesita la conexión que aún se está creando.
        lateinit var pc: PeerConnection
        // If the factory returns null, open fails with IllegalStateException, which onWorker
        // passes to the caller.
        val peer = factory.createPeerConnection(config, Observer { pc })
            ?: error("No se pudo crear la conexi\u00f3n")
        pc = peer

        val audioSource = factory.createAudioSource(MediaConstraints())
        this.audioSource = audioSource
        val audioTrack = factory.createAudioTrack(AUDIO_TRACK_ID, audioSource)
        this.muted = startMuted
        this.silent = startSilent
        // Example: startMuted=false while held is still true from setHeld gives a disabled track.
        audioTrack.setEnabled(!startMuted && !held && !startSilent)
        // Audio and video are added under the same STREAM_ID.
        pc.addTrack(audioTrack, listOf(STREAM_ID))
        localAudio = audioTrack
        // The same config object is kept, so setRelayPolicy can change it and apply it again.
        openedWith = config
        this.peer = pc

        // Counts audio starts: 1 if audio runs at once, 0 if held or silent. openAudio and
        // setHeld(false) add the later starts.
        audioStarts = if (held || startSilent) 0 else 1
        if (held || startSilent) {
            pc.setAudioRecording(false)
            pc.setAudioPlayout(false)
        }
        // Video is added in the same worker task, so with withVideo the returned connection
        // already carries the camera track.
        if (withVideo) addVideoOnWorker(factory, pc, cameraOn)
        pc
    }

    /**
     * Sale del modo silencioso: vuelve a activar la pista local, la grabación
     * y la reproducción (salvo en espera). Sin efecto si no estaba en silencio.
     */
    fun openAudio() {
        // Only leaving silent mode counts as a start, and only on an open connection that is not
        // held. Example: open silent gives 0, openAudio gives 1. If held at that moment, the count
        // stays 0 and the later setHeld(false) adds it.
        if (!silent) return
        silent = false
        if (peer != null && !held) audioStarts += 1

        localAudio?.setEnabled(!muted && !held)
        peer?.setAudioRecording(!held)
        peer?.setAudioPlayout(!held)
    }

    /** Descarta la oferta local pendiente y vuelve al estado estable. */
    suspend fun rollback() {
        // Throws IllegalStateException with no connection. A rejected rollback resumes with
        // libwebrtc's failure message through SetObserver.
        val peer = checkNotNull(peer)
        suspendCancellableCoroutine<Unit> { cont ->
            peer.setLocalDescription(
                SetObserver(cont),
                SessionDescription(SessionDescription.Type.ROLLBACK, ""),
            )
        }
    }

    fun setHeld(value: Boolean) {
        // Counts a start only on the change from held to not held, while not silent and with a
        // connection.
        if (held && !value && !silent && peer != null) audioStarts += 1
        // Updated only on a real change, so repeating setHeld(true) does not restart the window
        // that noteUnit checks.
        if (held != value) heldAt = SystemClock.elapsedRealtime()
        held = value
        localAudio?.setEnabled(!muted && !held && !silent)
        peer?.setAudioRecording(!held && !silent)
        peer?.setAudioPlayout(!held && !silent)
    }

    /** Silencia o reactiva la pista de micrófono local. */
    fun setMuted(value: Boolean) {
        // Only the track is toggled; recording keeps running, so the mic unit stays on while
        // muted.
        muted = value
        localAudio?.setEnabled(!muted && !held && !silent)
    }

    /**
     * Cambia la política de transporte ICE y, si llega [response], los
     * servidores. Si libwebrtc rechaza la configuración se restaura la anterior.
     */
    suspend fun setRelayPolicy(
        relayOnly: Boolean,
        leaveAsIs: Boolean,
        response: CallIceResponse? = null,
    ): Boolean = onWorker {
        // Returns false with no connection. Returns true when leaveAsIs is set or nothing would
        // change.
        val peer = peer ?: return@onWorker false
        val config = openedWith ?: return@onWorker false
        val type = if (relayOnly) {
            PeerConnection.IceTransportsType.RELAY
        } else {
            PeerConnection.IceTransportsType.ALL
        }
        if (!leaveAsIs) {
            val previousType = config.iceTransportsType
            // Applies only when the transport type changes or new servers arrive. Example: current
            // RELAY, relayOnly=true, no response: returns true without touching the connection.
            if (previousType != type || response != null) {
                val previousServers = config.iceServers
                if (response != null) config.iceServers = iceServers(response)
                config.iceTransportsType = type
                val applied = peer.setConfiguration(config)
                // Both fields are restored on the shared config, so openedWith, hasTurn and
                // relayOnly keep describing the live configuration.
                if (!applied) {
                    config.iceTransportsType = previousType
                    config.iceServers = previousServers
                }
                return@onWorker applied
            }
        }
        true
    }

    /**
     * True while our offer waits for an answer.
     */
    val hasLocalOffer: Boolean
        get() = peer?.signalingState() == PeerConnection.SignalingState.HAVE_LOCAL_OFFER

    /** Hay algún servidor TURN en la configuración de la conexión. */
    val hasTurn: Boolean
        get() = openedWith?.iceServers.orEmpty().any { server ->
            server.urls.any { it.lowercase().startsWith("turn") }
        }

    /**
     * Reads openedWith, which setRelayPolicy keeps in step with the connection.
     */
    val relayOnly: Boolean
        get() = openedWith?.iceTransportsType == PeerConnection.IceTransportsType.RELAY

    /** Se puede lanzar una oferta: conexión estable con descripción remota ya puesta. */
    val canOffer: Boolean
        get() {
            val peer = peer ?: return false
            return peer.signalingState() == PeerConnection.SignalingState.STABLE
                && peer.remoteDescription != null
        }

    /**
     * True si la pista de vídeo local aún no se ha negociado para envío y hace
     * falta una oferta.
     */
    val videoNeedsOffer: Boolean
        get() {
            val peer = peer ?: return false
            val localVideo = localVideo ?: return false
            if (peer.signalingState() != PeerConnection.SignalingState.STABLE) return false
            // Se busca el transceiver por la identidad de la pista, no por posición.
            val transceiver = peer.transceivers
                .firstOrNull { it.sender.track()?.id() == localVideo.id() }
                ?: return false

            // With no mid, the transceiver has never been in a negotiated description. Otherwise
            // an offer is needed unless the current direction already sends: RECV_ONLY, INACTIVE
            // or a null direction give true.
            return transceiver.mid == null
                || when (transceiver.currentDirection) {
                    RtpTransceiver.RtpTransceiverDirection.SEND_RECV,
                    RtpTransceiver.RtpTransceiverDirection.SEND_ONLY,
                    -> false
                    else -> true
                }
        }

    /**
     * False with no connection.
     */
    val isStable: Boolean
        get() = peer?.signalingState() == PeerConnection.SignalingState.STABLE

    /** Descripciones local y remota actuales. */
    val descriptions: Pair<String?, String?>
        get() {
            // Reads the connection once, so both descriptions come from the same object.
            val peer = peer
            return Pair(peer?.localDescription?.description, peer?.remoteDescription?.description)
        }

    // ── Negociación local ────────────────────────────────────────────────────

    suspend fun createOffer(iceRestart: Boolean, video: Boolean): SessionDescription {
        val peer = checkNotNull(peer)
        // OfferToReceiveVideo follows the video flag. IceRestart is added only on request.
        val constraints = MediaConstraints().apply {
            mandatory += MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true")
            mandatory += MediaConstraints.KeyValuePair("OfferToReceiveVideo", video.toString())
            if (iceRestart) mandatory += MediaConstraints.KeyValuePair("IceRestart", "true")
        }

        // The SDP is tuned before setLocal, so the description applied locally is the same one
        // returned for signaling.
        val offer = tuned(create { peer.createOffer(it, constraints) })
        setLocal(peer, offer)
        return offer
    }

    suspend fun createAnswer(): SessionDescription {
        val peer = checkNotNull(peer)
        // Answers always offer to receive audio and video.
        val constraints = MediaConstraints().apply {
            mandatory += MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true")
            mandatory += MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true")
        }
        // Same order as createOffer: create, tune, then apply locally.
        val answer = tuned(create { peer.createAnswer(it, constraints) })
        setLocal(peer, answer)
        return answer
    }

    suspend fun setRemote(type: SessionDescription.Type, sdp: String) {
        val peer = checkNotNull(peer)
        suspendCancellableCoroutine<Unit> { cont ->
            peer.setRemoteDescription(SetObserver(cont), SessionDescription(type, sdp))
        }
    }

    /**
     * False with no connection; otherwise libwebrtc's own result.
     */
    fun addCandidate(sdp: String, mid: String?, index: Int): Boolean {
        val peer = peer ?: return false
        return peer.addIceCandidate(IceCandidate(mid, index, sdp))
    }

    private suspend fun setLocal(peer: PeerConnection, description: SessionDescription) {
        suspendCancellableCoroutine<Unit> { cont ->
            peer.setLocalDescription(SetObserver(cont), description)
        }
    }

    // ── Vídeo ────────────────────────────────────────────────────────────────

    /** Añade la cámara a la conexión abierta, si aún no la tiene. */
    suspend fun addVideo(): Boolean = onWorker {
        // False before open or after close. True if the camera is already there, without adding a
        // second track.
        val factory = factory ?: return@onWorker false
        val peer = peer ?: return@onWorker false
        if (localVideo != null) return@onWorker true
        addVideoOnWorker(factory, peer, true)
    }

    /** Activa o desactiva la pista de vídeo y arranca o para la captura. */
    suspend fun applyCamera(enabled: Boolean, capture: Boolean) {
        onWorker {
            // wasEnabled is read before the change, so the pause happens only when an enabled
            // track is being disabled while the camera runs.
            val wasEnabled = localVideo?.enabled() == true
            localVideo?.setEnabled(enabled)
            if (enabled && capture) {
                startCapture()
            } else {
                // Deja salir unos fotogramas negros antes de parar la cámara.
                if (wasEnabled && !enabled && capturing) Thread.sleep(BLACK_FRAMES_MS)
                stopCapture()
            }
        }
    }

    suspend fun applyVideoTier(tier: CallVideoTier) {
        onWorker {
            // Set first because applyPrescale, capVideoSource and configureVideoSender read the
            // field.
            videoTier = tier
            // Al salir de HIGH se quita el preescalado antes de limitar el source;
            // al entrar, después.
            if (tier != CallVideoTier.HIGH) applyPrescale()
            videoSource?.let { capVideoSource(it) }
            if (tier == CallVideoTier.HIGH) applyPrescale()
            // Without a camera, this stops here; configureVideoSender applies the stored tier when
            // video is added.
            val sender = videoSender ?: return@onWorker
            val parameters = sender.parameters
            // Every encoding gets the tier's bitrate and frame-rate caps.
            for (encoding in parameters.encodings) {
                encoding.maxBitrateBps = tier.maxBitrateBps
                encoding.maxFramerate = tier.fps
            }
            sender.setParameters(parameters)
        }
    }

    suspend fun switchCamera(): Boolean? {
        // Returns null when there is no camera.
        val capturer = capturer ?: return null
        val enumerator = cameras
        // Picks the first device facing the other way. If there is no enumerator or no such
        // device, libwebrtc's own switch to the next camera is used.
        val name = enumerator?.let { cams ->
            cams.deviceNames?.firstOrNull { cams.isFrontFacing(it) != usesFrontCamera }
        }
        val nextName = name
        val done = suspendCancellableCoroutine<Boolean?> { cont ->
            val handler = object : CameraVideoCapturer.CameraSwitchHandler {
                // Runs on a capturer callback thread, so the format refit is posted to the worker
                // instead of run here.
                override fun onCameraSwitchDone(isFront: Boolean) {
                    usesFrontCamera = isFront
                    if (enumerator != null && nextName != null) {
                        // La nueva cámara puede tener otros formatos: se vuelve a elegir.
                        worker.execute { refitFormat(enumerator, nextName) }
                    }
                    // Returns the new facing on success and null on error. The isActive check
                    // keeps a cancelled caller from being resumed.
                    if (cont.isActive) cont.resume(isFront)
                }

                override fun onCameraSwitchError(description: String?) {
                    Log.w(TAG, "girar la c\u00e1mara: $description")
                    if (cont.isActive) cont.resume(null)
                }
            }
            if (nextName != null) capturer.switchCamera(handler, nextName) else capturer.switchCamera(handler)
        }
        return done
    }

    fun close() {
        // Takes local copies, then clears every field at once, so calls that follow see no
        // connection while disposal waits on the worker.
        val peer = peer
        val factory = factory
        val audioModule = audioModule
        val capturer = capturer
        val captureHelper = captureHelper
        val videoSource = videoSource
        val localVideo = localVideo
        val audioSource = audioSource
        val capturing = capturing
        this.peer = null
        this.factory = null
        this.audioModule = null
        localAudio = null
        openedWith = null
        this.capturer = null
        this.captureHelper = null
        this.videoSource = null
        this.localVideo = null
        this.audioSource = null
        videoSender = null
        videoPrescaler = null
        cameras = null
        this.capturing = false
        // held, silent and muted are reset here, so the next open starts unheld and unmuted.
        usesFrontCamera = true
        hasBothCameras = false
        held = false
        silent = false
        muted = false
        playoutStartedAt = null
        playoutRunning = false
        // Nothing to release when the media was never opened.
        if (peer == null && factory == null && audioModule == null && capturer == null) return
        // Order: capture stops before the capturer and helper are freed, the connection goes
        // before its sources and tracks, the factory after what it made, and the audio module
        // last. runCatching keeps one failure from skipping the rest.
        worker.execute {
            if (capturing && capturer != null) runCatching { capturer.stopCapture() }
            if (capturer != null) runCatching { capturer.dispose() }
            if (captureHelper != null) runCatching { captureHelper.dispose() }
            if (peer != null) runCatching { peer.dispose() }
            if (audioSource != null) runCatching { audioSource.dispose() }
            if (localVideo != null) runCatching { localVideo.dispose() }
            if (videoSource != null) runCatching { videoSource.dispose() }
            if (factory != null) runCatching { factory.dispose() }
            if (audioModule != null) runCatching { audioModule.release() }
        }
    }

    // ── Estadísticas ─────────────────────────────────────────────────────────

    /** Contadores de audio para [CallAudioFlow] y una línea de registro. */
    class AudioStats(
        val sample: CallAudioFlow.Sample,
        val line: String,
    )

    suspend fun audioStats(): AudioStats? {
        val peer = peer ?: return null
        /**
         * One getStats report is read. kind is taken from "kind", or from the older "mediaType"
         * member.
         */
        val report = suspendCancellableCoroutine<RTCStatsReport> { cont -> peer.getStats { cont.resume(it) } }

        var videoLine = ""
        var samplesDuration: Double? = null
        var samplesReceived: Long? = null
        var route: String? = null
        var sent = 0L
        var received = 0L
        var lost = 0L

        for (s in report.statsMap.values) {
            val kind = s.members["kind"] ?: s.members["mediaType"]

            when (s.type) {
                "media-source" -> if (kind == "audio") {
                    (s.members["totalSamplesDuration"] as? Number)?.let {
                        // Stays null unless an audio media-source reports the member, so a missing
                        // value differs from zero. Several sources are summed.
                        samplesDuration = (samplesDuration ?: 0.0) + it.toDouble()
                    }
                }

                "inbound-rtp" -> if (kind == "audio") {
                    // Packet counts are summed over all inbound audio entries.
                    received += (s.members["packetsReceived"] as? Number)?.toLong() ?: 0L
                    lost += (s.members["packetsLost"] as? Number)?.toLong() ?: 0L
                    (s.members["totalSamplesReceived"] as? Number)?.let {
                        samplesReceived = (samplesReceived ?: 0L) + it.toLong()
                    }
                } else if (kind == "video" && s.members["codecId"] != null) {
                    // Video entries add a line only when they name a codec.
                    videoLine = videoLine + " v\u00eddeo recibido c\u00f3dec=" + audioStatsCodec(report, s) +
                        " " + audioStatsSize(s) +
                        " fotogramas=" + (s.members["framesDecoded"] ?: 0) +
                        " decodificador=" + (s.members["decoderImplementation"] ?: "?")
                }

                "outbound-rtp" -> if (kind == "audio") {
                    sent += (s.members["packetsSent"] as? Number)?.toLong() ?: 0L
                } else if (kind == "video" && s.members["codecId"] != null) {
                    videoLine = videoLine + " v\u00eddeo enviado c\u00f3dec=" + audioStatsCodec(report, s) +
                        " " + audioStatsSize(s) +
                        " fps=" + (s.members["framesPerSecond"] ?: 0) +
                        " fotogramas=" + (s.members["framesSent"] ?: 0) +
                        " codificador=" + (s.members["encoderImplementation"] ?: "?") +
                        " l\u00edmite=" + (s.members["qualityLimitationReason"] ?: "?")
                }

                // Par de candidatos elegido: tipos de candidato local/remoto.
                "candidate-pair" -> if (
                    s.members["state"] == "succeeded" && s.members["nominated"] == true
                ) {
                    // The candidate types are looked up by id in the same report. The last
                    // matching pair wins, and with none the route prints as null.
                    val local = report.statsMap[s.members["localCandidateId"] as? String]
                        ?.members?.get("candidateType")
                    val remote = report.statsMap[s.members["remoteCandidateId"] as? String]
                        ?.members?.get("candidateType")
                    route = "$local/$remote"
                }
            }
        }

        /**
         * Example: "audio enviados=120 recibidos=118 perdidos=2 ruta=host/srflx", plus any video
         * text.
         */
        val line = "audio enviados=$sent recibidos=$received perdidos=$lost ruta=$route" +
            videoLine
        return AudioStats(
            sample = CallAudioFlow.Sample(sent, samplesDuration, received, samplesReceived),
            line = line,
        )
    }

    private fun audioStatsCodec(report: RTCStatsReport, stats: RTCStats): String {
        val codecId = stats.members["codecId"] as? String
        val codec = report.statsMap[codecId]
        val mime = codec?.members?.get("mimeType") as? String
        // Strips the "video/" prefix, so "video/H264" becomes "H264". Gives "?" when the codec
        // entry or its mime type is missing.
        return mime?.removePrefix("video/") ?: "?"
    }

    private fun audioStatsSize(stats: RTCStats): String {
        val width = stats.members["frameWidth"] ?: "?"
        val height = stats.members["frameHeight"] ?: "?"
        // Gives "?x?" when the entry reports no frame size.
        return "${width}x$height"
    }

    /** Contadores de arranque de audio y vídeo, con la ruta elegida. */
    suspend fun startupProbe(): CallStartup.Probe? {
        val peer = peer ?: return null
        val report = suspendCancellableCoroutine<RTCStatsReport> { cont -> peer.getStats { cont.resume(it) } }

        // Built by copying. Video counters stay null unless reported; the audio packet counters
        // fall back to 0.
        var probe = CallStartup.Probe()
        for (s in report.statsMap.values) {
            val kind = s.members["kind"] ?: s.members["mediaType"]
            if (kind == "video") {
                when (s.type) {
                    "outbound-rtp" -> probe = probe.copy(
                        videoSent = startupProbeSum(probe.videoSent, s.members["framesSent"]),
                    )
                    "inbound-rtp" -> probe = probe.copy(
                        videoDecoded = startupProbeSum(probe.videoDecoded, s.members["framesDecoded"]),
                    )
                }
            } else if (kind == "audio") {
                when (s.type) {
                    "outbound-rtp" -> probe = probe.copy(
                        sent = startupProbeSum(probe.sent, s.members["packetsSent"]) ?: 0L,
                    )
                    "inbound-rtp" -> probe = probe.copy(
                        received = startupProbeSum(probe.received, s.members["packetsReceived"]) ?: 0L,
                        samples = startupProbeSum(probe.samples, s.members["totalSamplesReceived"]),
                        concealed = startupProbeSum(probe.concealed, s.members["concealedSamples"]),
                    )
                }
            }
        }
        // Adds the route from chosenRoute to the collected counters.
        return probe.copy(probe.sent, probe.received, probe.samples, probe.concealed, chosenRoute(report.statsMap))
    }

    /** Suma [value] a [total] si es un número; si no, deja [total] como está. */
    private fun startupProbeSum(total: Long?, value: Any?): Long? =
        (value as? Number)?.let { it.toLong() + (total ?: 0L) } ?: total

    /** Notas de encendido y apagado de las unidades de audio. */
    class UnitNote(val at: Long, val change: CallStartup.UnitChange, val by: String)

    /**
     * Returns a copy, so callers can read it while callbacks keep adding.
     */
    fun unitNotes(): List<UnitNote> = synchronized(unitNotes) { unitNotes.toList() }

    suspend fun videoStats(): CallVideoStats.Sample? {
        val peer = peer ?: return null
        val report = suspendCancellableCoroutine<RTCStatsReport> { cont -> peer.getStats { cont.resume(it) } }
        val statsMap = report.statsMap

        var sent: CallVideoStats.Sent? = null
        var videoFractionLost: Double? = null
        var received: CallVideoStats.Received? = null
        var audio: CallVideoStats.Audio? = null
        var quality: CallQuality.Sample? = null

        for (s in statsMap.values) {
            val kind = s.members["kind"] ?: s.members["mediaType"]
            if (kind == "video" && s.type == "remote-inbound-rtp") {
                // The remote side's loss report for our video. It is attached to the sent sample
                // at the end.
                videoFractionLost = statDouble(s, "fractionLost")
                continue
            }
            if (kind == "audio") {
                // One Audio value is merged through copy, so entries of different types fill their
                // own fields.
                when (s.type) {
                    "remote-inbound-rtp" ->
                        audio = (audio ?: CallVideoStats.Audio()).copy(
                            remoteLost = statDouble(s, "fractionLost"),
                        )

                    "outbound-rtp" ->
                        audio = (audio ?: CallVideoStats.Audio()).copy(
                            sentBytes = statLong(s, "bytesSent"),
                        )

                    "inbound-rtp" -> {
                        audio = (audio ?: CallVideoStats.Audio()).copy(
                            receivedBytes = statLong(s, "bytesReceived"),
                            lost = statInt(s, "packetsLost"),
                            fec = statInt(s, "fecPacketsReceived"),
                            receivedPackets = statInt(s, "packetsReceived"),
                        )
                        // The clock rate comes from the codec entry that this inbound entry points
                        // to.
                        val clockRate = statText(s, "codecId")
                            ?.let { statsMap[it] }
                            ?.let { statInt(it, "clockRate") }
                        // The quality sample comes from the inbound audio entry. Its rtt is filled
                        // in at the end from the route.
                        quality = CallQuality.Sample(
                            statDouble(s, "jitterBufferDelay"),
                            statLong(s, "jitterBufferEmittedCount"),
                            statDouble(s, "jitter"),
                            statLong(s, "concealedSamples"),
                            statLong(s, "totalSamplesReceived"),
                            statLong(s, "removedSamplesForAcceleration"),
                            statLong(s, "insertedSamplesForDeceleration"),
                            clockRate,
                        )
                    }
                }
            } else if (kind == "video" && s.members["codecId"] != null) {
                when (s.type) {
                    "outbound-rtp" ->
                        sent = CallVideoStats.Sent(
                            videoCodec(s, statsMap),
                            statInt(s, "frameWidth"),
                            statInt(s, "frameHeight"),
                            statDouble(s, "framesPerSecond"),
                            statLong(s, "bytesSent"),
                            statText(s, "qualityLimitationReason"),
                            statText(s, "encoderImplementation"),
                            s.members["powerEfficientEncoder"] as? Boolean,
                        )

                    "inbound-rtp" ->
                        received = CallVideoStats.Received(
                            videoCodec(s, statsMap),
                            statInt(s, "frameWidth"),
                            statInt(s, "frameHeight"),
                            statDouble(s, "framesPerSecond"),
                            statLong(s, "bytesReceived"),
                            statInt(s, "framesDropped"),
                            statInt(s, "freezeCount"),
                            statInt(s, "packetsLost"),
                            statText(s, "decoderImplementation"),
                            statInt(s, "packetsReceived"),
                        )
                }
            }
        }

        // The loss is attached only when an outbound video sample exists.
        val videoSent = sent?.copy(lost = videoFractionLost)
        val route = chosenRoute(statsMap)

        // The timestamp is in seconds: 12345 ms gives 12.345.
        return CallVideoStats.Sample(
            SystemClock.elapsedRealtime() / 1000.0,
            videoSent,
            received,
            audio,
            route,
            null,
            quality?.copy(rtt = route?.rtt),
        )
    }

    /** Ruta del par de candidatos seleccionado, o null si aún no hay ninguno. */
    private fun chosenRoute(map: Map<String, RTCStats>): CallVideoStats.Route? {
        // Prefers the transport's selectedCandidatePairId. Otherwise takes the first succeeded,
        // nominated pair, and returns null when neither exists.
        val pairId = map.values.firstOrNull { it.type == "transport" }
            ?.let { statText(it, "selectedCandidatePairId") }
            ?: map.values.firstOrNull {
                it.type == "candidate-pair" &&
                    it.members["state"] == "succeeded" &&
                    it.members["nominated"] == true
            }?.id
        val pair = pairId?.let { map[it] } ?: return null
        val local = statText(pair, "localCandidateId")?.let { map[it] }
        val remote = statText(pair, "remoteCandidateId")?.let { map[it] }
        // Candidate types, relay protocol and network type come from the local or remote candidate
        // entries. The round-trip time comes from the pair.
        return CallVideoStats.Route(
            local?.let { statText(it, "candidateType") },
            remote?.let { statText(it, "candidateType") },
            local?.let { statText(it, "relayProtocol") },
            local?.let { statText(it, "networkType") },
            (pair.members["currentRoundTripTime"] as? Number)?.toDouble(),
            local?.let { statText(it, "protocol") },
        )
    }

    /**
     * Null when the entry has no codec id or the codec has no mime type.
     */
    private fun videoCodec(stats: RTCStats, map: Map<String, RTCStats>): String? =
        statText(stats, "codecId")?.let { map[it] }?.let { statText(it, "mimeType") }

    /**
     * The stat helpers give null when a member is missing or has another type.
     */
    private fun statText(stats: RTCStats, key: String): String? = stats.members[key] as? String

    private fun statDouble(stats: RTCStats, key: String): Double? =
        (stats.members[key] as? Number)?.toDouble()

    /**
     * Any Number is accepted, so a double member is truncated here.
     */
    private fun statInt(stats: RTCStats, key: String): Int? =
        (stats.members[key] as? Number)?.toInt()

    private fun statLong(stats: RTCStats, key: String): Long? =
        (stats.members[key] as? Number)?.toLong()

    private fun addVideoOnWorker(
        factory: PeerConnectionFactory,
        peer: PeerConnection,
        cameraOn: Boolean,
    ): Boolean {
        // Camera2 is used when the device supports it, Camera1 otherwise.
        val enumerator: CameraEnumerator =
            if (Camera2Enumerator.isSupported(context)) Camera2Enumerator(context)
            else Camera1Enumerator(true)

        val deviceNames = enumerator.deviceNames
        // Prefers a camera with the current facing, then any camera. Returns false with no
        // cameras.
        val device = deviceNames.firstOrNull { enumerator.isFrontFacing(it) == usesFrontCamera }
            ?: deviceNames.firstOrNull()
            ?: return false
        // Records the facing of the camera actually chosen.
        usesFrontCamera = enumerator.isFrontFacing(device)
        // True when at least one front and one back camera exist.
        hasBothCameras = deviceNames.any { dn ->
            enumerator.isFrontFacing(dn) && deviceNames.any { enumerator.isBackFacing(it) }
        }

        // If no capturer can be made, nothing is stored and the call reports false.
        val capturer = enumerator.createCapturer(device, null) ?: return false
        cameras = enumerator
        captureFormat = chooseFormat(enumerator, device)

        // false marks the source as a camera, not a screencast.
        val source = factory.createVideoSource(false)
        capVideoSource(source)
        val helper = SurfaceTextureHelper.create("TruchiCapture", egl.eglBaseContext)
        // Frames go from the capturer through the prescaler into the source's observer. The
        // prescale size is set before the capturer is initialized.
        val prescaler = CallVideoPrescaler(source.capturerObserver!!)
        videoPrescaler = prescaler
        applyPrescale()
        capturer.initialize(helper, context, prescaler)

        val track = factory.createVideoTrack(VIDEO_TRACK_ID, source)
        track.setEnabled(cameraOn)
        // The sender gets the current tier limits as soon as it exists.
        val sender = peer.addTrack(track, listOf(STREAM_ID))
        configureVideoSender(sender)
        // Preferir H.264 en el transceiver de esta pista.
        peer.transceivers.firstOrNull { it.sender.id() == sender.id() }
            ?.let { preferH264(factory, it) }

        // The fields are set only after setup finishes. From here on, addVideo sees video as
        // present.
        videoSource = source
        this.capturer = capturer
        captureHelper = helper
        localVideo = track

        // With cameraOn false the track is added disabled, and the camera stays idle until
        // applyCamera.
        if (cameraOn) startCapture()
        return true
    }

    /** Solo el nivel HIGH fija un tamaño al preescalador. */
    private fun applyPrescale() {
        val tier = videoTier
        // Non-HIGH tiers clear the size, so frames pass without prescaling.
        videoPrescaler?.size = if (tier == CallVideoTier.HIGH) {
            CallVideoFormat.Size(tier.width, tier.height)
        } else {
            null
        }
    }

    private fun capVideoSource(source: VideoSource) {
        val tier = videoTier
        // Caps the source to the tier's width, height and frame rate.
        source.adaptOutputFormat(
            tier.width,
            tier.height,
            tier.fps,
        )
    }

    private fun configureVideoSender(sender: RtpSender) {
        videoSender = sender
        val parameters = sender.parameters
        val tier = videoTier
        for (encoding in parameters.encodings) {
            // Every encoding is active with the tier caps. BALANCED lets libwebrtc lower both
            // resolution and frame rate under load.
            encoding.active = true
            encoding.maxBitrateBps = tier.maxBitrateBps
            encoding.maxFramerate = tier.fps
        }
        parameters.degradationPreference = RtpParameters.DegradationPreference.BALANCED
        sender.setParameters(parameters)
    }

    /**
     * Elige el formato de captura de la cámara más cercano al de
     * [CallVideoTier.CAPTURE], con los fps limitados a los de ese nivel.
     */
    private fun chooseFormat(enumerator: CameraEnumerator, device: String): CaptureFormat {
        val capture = CallVideoTier.CAPTURE
        // If the enumerator throws, the list is empty.
        val formats = runCatching { enumerator.getSupportedFormats(device) }
            .getOrNull()
            .orEmpty()
            .map {
                CallVideoFormat.Option(
                    it.width,
                    it.height,
                    (it.framerate.max / 1000.0).roundToInt(),
                )
            }

        val index = CallVideoFormat.pick(
            formats,
            capture.width,
            capture.height,
            capture.fps,
        ) ?: return CaptureFormat(capture.width, capture.height, capture.fps)

        val option = formats[index]
        return CaptureFormat(
            width = option.width,
            height = option.height,
            fps = if (option.maxFps > 0) min(option.maxFps, capture.fps) else capture.fps,
        )
    }

    /** Tras cambiar de cámara, vuelve a elegir el formato y lo aplica si se está capturando. */
    private fun refitFormat(enumerator: CameraEnumerator, device: String) {
        // Does nothing after close.
        val capturer = capturer ?: return
        val format = chooseFormat(enumerator, device)
        val old = captureFormat
        captureFormat = format
        // When the camera is not running, the format is only stored for the next startCapture.
        if (capturing) {
            // The capturer is changed only when some value differs.
            if (format.width != old.width || format.height != old.height || format.fps != old.fps) {
                capturer.changeCaptureFormat(format.width, format.height, format.fps)
            }
            logCamera(format)
        }
    }

    /**
     * Suspends until the observer handed to block resumes the continuation.
     */
    private suspend fun create(block: (SdpObserver) -> Unit): SessionDescription =
        suspendCancellableCoroutine { cont -> block(CallMediaSdpObserver(cont)) }

    /** Ejecuta [block] en el hilo de trabajo y reanuda con su resultado o su error. */
    private suspend fun <T> onWorker(block: () -> T): T = suspendCancellableCoroutine { cont ->
        worker.execute {
            // The block's result or exception reaches the caller. If the caller was cancelled, the
            // block still runs once queued.
            try {
                cont.resume(block())
            } catch (error: Throwable) {
                cont.resumeWithException(error)
            }
        }
    }

    /** Pone H.264 el primero en las preferencias de códec si el emisor lo admite. */
    private fun preferH264(factory: PeerConnectionFactory, transceiver: RtpTransceiver) {
        val capabilities = factory.getRtpSenderCapabilities(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO).codecs
        // Preferences stay untouched when there are no capabilities or no H.264.
        if (capabilities.isEmpty()) return
        if (capabilities.none { it.name.equals("H264", ignoreCase = true) }) return
        // sortedBy is stable: H.264 entries move to the front, and all others keep their order.
        val ordered = capabilities.sortedBy { if (it.name.equals("H264", ignoreCase = true)) 0 else 1 }
        // A failure is only logged, and negotiation goes on with the default order.
        runCatching { transceiver.setCodecPreferences(ordered) }
            .onFailure { Log.w(TAG, "c\u00f3decs: " + it.forLog { error -> error.message.toString() }) }
    }

    private fun startCapture() {
        val capturer = capturer ?: return
        // Calling it again while the camera runs does nothing.
        if (capturing) return
        val format = captureFormat
        capturer.startCapture(format.width, format.height, format.fps)
        // Set only after startCapture returns, so a throwing start leaves the flag false.
        capturing = true
        logCamera(format)
    }

    private fun stopCapture() {
        val capturer = capturer ?: return
        if (!capturing) return
        // The flag is cleared before stopping, so a failed stop still counts as stopped.
        capturing = false
        runCatching { capturer.stopCapture() }
    }

    private fun tuned(description: SessionDescription): SessionDescription {
        var sdp = CallOpusSdp.tune(description.description)
        // The H.264 level is announced only when `CallH264Hardware.INSTANCE.level40` is set. Opus tuning
        // always applies.
        if (CallH264Hardware.INSTANCE.level40) sdp = CallH264Level.announce(sdp)
        // Keeps the original type and replaces only the SDP text.
        return SessionDescription(description.type, sdp)
    }

    /** Deja el formato de captura en el registro. */
    private fun logCamera(format: CaptureFormat) {
        Log.i(VIDEO_TAG, CallVideoStats.cameraLine(
            logCall,
            usesFrontCamera,
            format.width,
            format.height,
            format.fps,
        ))
    }

    /**
     * Anota un cambio de unidad de audio. Si ocurre poco después de entrar o
     * salir de espera se atribuye a la espera; si no, a WebRTC.
     */
    private fun noteUnit(change: CallStartup.UnitChange) {
        val atMs = SystemClock.elapsedRealtime()
        val held = heldAt
        // Example: heldAt 10000 and a change at 10600 give "espera"; at 11200 they give "webrtc".
        val cause = if (held != null && atMs - held < HOLD_CAUSE_MS) "espera" else "webrtc"
        synchronized(unitNotes) {
            // Notes past MAX_UNIT_NOTES are dropped.
            if (unitNotes.size < MAX_UNIT_NOTES) {
                unitNotes.add(UnitNote(atMs, change, cause))
            }
        }
    }

    /** Reenvía los eventos de la conexión a [onEvent]. */
    inner class Observer(
        private val self: () -> PeerConnection,
    ) : PeerConnection.Observer {

        override fun onSignalingChange(newState: PeerConnection.SignalingState) = Unit

        /**
         * Only CONNECTED is passed on, with the time it arrived.
         */
        override fun onConnectionChange(newState: PeerConnection.PeerConnectionState) {
            if (newState == PeerConnection.PeerConnectionState.CONNECTED) {
                onEvent(MediaEvent.Connected(self(), SystemClock.elapsedRealtime()))
            }
        }

        override fun onIceCandidate(candidate: IceCandidate) {
            // Each local candidate is passed on with its mid and line index for signaling.
            onEvent(MediaEvent.Candidate(self(), candidate.sdp, candidate.sdpMid, candidate.sdpMLineIndex))
        }

        override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState) {
            onEvent(MediaEvent.Ice(self(), newState))
        }

        override fun onIceConnectionReceivingChange(receiving: Boolean) = Unit
        override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState) = Unit
        override fun onRenegotiationNeeded() = Unit

        override fun onTrack(transceiver: RtpTransceiver) {
            // Only video tracks are passed on; audio tracks are ignored here.
            val track = transceiver.receiver.track() as? VideoTrack ?: return
            onEvent(MediaEvent.RemoteVideo(self(), track))
        }

        override fun onAddStream(stream: MediaStream) = Unit

        override fun onRemoveStream(stream: MediaStream) = Unit

        override fun onDataChannel(channel: DataChannel) = Unit

        override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>) = Unit

        override fun onAddTrack(receiver: RtpReceiver, streams: Array<out MediaStream>) = Unit
    }

    companion object {
        const val TAG = "TruchiCall"

        const val VIDEO_TAG = "TruchiVideo"

        private const val AUDIO_TRACK_ID = "audio0"
        private const val VIDEO_TRACK_ID = "video0"
        private const val STREAM_ID = "stream0"
        private const val BLACK_FRAMES_MS = 300L
        private const val HOLD_CAUSE_MS = 1000L
        private const val MAX_UNIT_NOTES = 200

        /** Servidor STUN por defecto si la respuesta no trae ninguno utilizable. */
        private val FALLBACK = listOf(
            PeerConnection.IceServer.builder("stun:stun.example:3478").createIceServer()
        )

        @Volatile private var initialized = false

        private fun initializeOnce(context: Context) {
            // The flag makes the process-wide initialize run once per process.
            if (initialized) return
            val options = PeerConnectionFactory.InitializationOptions.builder(context.applicationContext)
                .createInitializationOptions()
            PeerConnectionFactory.initialize(options)
            initialized = true
        }

        fun iceServers(wire: CallIceResponse?): List<PeerConnection.IceServer> {
            // Servers without URLs are dropped. Credentials are set only when both username and
            // credential are non-empty.
            val mapped = (wire?.iceServers ?: emptyList()).filter { it.urls.isNotEmpty() }.map { server ->
                PeerConnection.IceServer.builder(server.urls)
                    .apply {
                        if (!server.username.isNullOrEmpty() && !server.credential.isNullOrEmpty()) {
                            setUsername(server.username).setPassword(server.credential)
                        }
                    }
                    .createIceServer()
            }

            // An empty or null response, or one whose servers all lack URLs, uses FALLBACK.
            return mapped.ifEmpty { FALLBACK }
        }
    }

    class SetObserver(
        private val cont: CancellableContinuation<Unit>,
    ) : SdpObserver {
        /**
         * Only set operations use this observer, so the create callbacks do nothing.
         */
        override fun onCreateSuccess(description: SessionDescription?) = Unit
        override fun onCreateFailure(error: String?) = Unit

        override fun onSetSuccess() {
            if (cont.isActive) cont.resume(Unit)
        }

        override fun onSetFailure(message: String?) {
            // libwebrtc's message becomes an IllegalStateException in the suspended caller.
            if (cont.isActive) cont.resumeWithException(IllegalStateException(message ?: "setFailure"))
        }
    }

    /** Marca cuándo arranca y para la reproducción de audio. */
    inner class PlayoutStart : JavaAudioDeviceModule.AudioTrackStateCallback {
        override fun onWebRtcAudioTrackStart() {
            // Only the first start is recorded; later ones only set the running flag.
            if (playoutStartedAt == null) playoutStartedAt = SystemClock.elapsedRealtime()
            playoutRunning = true
            noteUnit(CallStartup.UnitChange.ON)
        }

        override fun onWebRtcAudioTrackStop() {
            playoutRunning = false
            noteUnit(CallStartup.UnitChange.OFF)
        }
    }

    /** Anota cuándo arranca y para la grabación del micrófono. */
    inner class RecordState : JavaAudioDeviceModule.AudioRecordStateCallback {
        override fun onWebRtcAudioRecordStart() {
            noteUnit(CallStartup.UnitChange.MIC_ON)
        }

        override fun onWebRtcAudioRecordStop() {
            noteUnit(CallStartup.UnitChange.MIC_OFF)
        }
    }

    /** Registra los errores de grabación del micrófono. */
    object LoggingRecordErrors : JavaAudioDeviceModule.AudioRecordErrorCallback {
        override fun onWebRtcAudioRecordInitError(s: String) {
            Log.w(TAG, "micr\u00f3fono: $s")
        }

        override fun onWebRtcAudioRecordStartError(
            code: JavaAudioDeviceModule.AudioRecordStartErrorCode,
            s: String,
        ) {
            Log.w(TAG, "micr\u00f3fono: $code $s")
        }

        override fun onWebRtcAudioRecordError(s: String) {
            Log.w(TAG, "micr\u00f3fono: $s")
        }
    }

    /**
     * Width and height in pixels and frame rate in fps, as passed to startCapture and
     * changeCaptureFormat.
     */
    class CaptureFormat(val width: Int, val height: Int, val fps: Int)
}
