package com.vellabex.app.call

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.util.Log

import com.vellabex.core.media.CallAudioRouting

/**
 * La ruta del audio, llevada por las reglas de [CallAudioRouting].
 *
 * Dos modos:
 * - **Con Telecom**: Telecom informa qué suena y qué hay por
 *   [onTelecomEndpoints], y la ruta se le pide con `requestTelecomRoute`.
 * - **Sin Telecom**: la ruta se pone a mano sobre la API del sistema para
 *   dispositivos de comunicaciones, con foco de audio y modo de comunicación.
 *
 * La política la decide [CallAudioRouting]: se crea al empezar la llamada y se
 * le va avisando lo que pasa. Acá solo se manda a la radio.
 */
class CallAudio(
    context: Context,
    /** Le pide la ruta a Telecom; devuelve si la aceptó. */
    private val requestTelecomRoute: (AudioRoute) -> Boolean,
    /** Avisa qué suena y qué rutas hay. */
    private val onRoutes: (AudioRoutes) -> Unit,
) {
    private val audio = context.getSystemService(AudioManager::class.java)
    private val power = context.getSystemService(PowerManager::class.java)
    private val main = Handler(Looper.getMainLooper())

    private var telecom: AudioRoutes? = null
    private var manual = false
    private var active = false
    private var video = false
    private var routing: CallAudioRouting? = null
    private var routes = AudioRoutes()
    private var proximity: PowerManager.WakeLock? = null
    private var focus: AudioFocusRequest? = null

    /** The call's audio session is running. */
    val isActive: Boolean get() = active

    fun start(video: Boolean, viaTelecom: Boolean) {
        if (active) return
        active = true
        this.video = video
        // The rule is rebuilt on first use so it takes this call's video flag and routes.
        routing = null
        note("empieza vídeo=$video telecom=$viaTelecom")
        // Telecom may have reported while inactive. Its stored state is applied at once and no
        // fallback is scheduled.
        if (telecom != null) {
            applyTelecom()
            return
        }
        if (viaTelecom) {
            // Telecom quizá tarda: esperamos un poquito y, si no aparece, nos
            // vamos a mano.
            main.postDelayed(fallback, TELECOM_WAIT_MS)
        } else {
            startManual()
        }
    }

    /** Se prendió la cámara propia: se le avisa a la regla y se vuelve a aplicar la ruta. */
    fun cameraOn() {
        video = true
        if (!active) return
        val r = routingFor(routes.available)
        r.cameraOn(routes.available.map { it.rule })
        note("cámara → ${describe(r)}")
        r.applied(now())
        apply()
    }

    fun select(r: AudioRoute) {
        if (!active) return
        routingFor(routes.available).choose(r.rule, routes.available.map { it.rule })
        note("elige ${r.rule.key} → ${describe(routingFor(routes.available))}")
        if (manual || telecom == null) {
            refresh()
        } else {
            routingFor(routes.available).applied(now())
            // If Telecom refuses the request, routing falls back to manual, and the manual refresh
            // applies the same choice.
            if (requestTelecomRoute(r)) scheduleRechecks() else startManual()
        }
    }

    /** Telecom informa qué suena y qué rutas hay. */
    fun onTelecomEndpoints(current: AudioRoute, available: List<AudioRoute>) {
        val first = telecom == null
        // An empty list becomes just the current route, so the rule always sees at least one
        // route.
        val a = available.ifEmpty { listOf(current) }
        telecom = AudioRoutes(current, a)
        note(
            "Telecom suena=${current.rule.key} hay=${keys(available)}" +
                if (active) "" else " (sin audio aún)",
        )
        if (!active) return
        if (manual) {
            // Pasamos de manual a Telecom: soltamos lo manual.
            stopManual()
            main.removeCallbacks(fallback)
            // This is the route the rule wants, or the last published one if there is no rule yet.
            // Telecom is asked for it only if it differs from what Telecom is already playing.
            val already = routing?.route?.let { AudioRoute.of(it) } ?: routes.current
            publish(telecom!!)
            routing?.applied(now())
            // A mano eligió el sistema; se le pide a Telecom la ruta que tocaba.
            if (already != current && requestTelecomRoute(already)) scheduleRechecks()
        } else {
            if (first) main.removeCallbacks(fallback)
            applyTelecom()
        }
    }

    fun onTelecomGone() {
        note("Telecom suelta la llamada")
        telecom = null
        if (active && !manual) startManual()
    }

    /** El otro lado mandó vídeo. */
    fun peerVideo() {
        video = true
        routing?.peerVideo()
    }

    fun stop() {
        // Pending posts and Telecom state are cleared even when not active, so a late report
        // cannot reach a later call.
        main.removeCallbacks(fallback)
        main.removeCallbacks(recheck)
        telecom = null
        if (!active) return
        active = false
        if (manual) stopManual()
        releaseProximity()
        routing = null
        routes = AudioRoutes()
    }

    private val fallback = Runnable {
        // Conditions are checked again because Telecom may have reported, or the call may have
        // ended, during the wait.
        if (active && !manual && telecom == null) startManual()
    }

    /**
     * Tras pedirle una ruta a Telecom se vuelve a mirar unas veces más, por si
     * el pedido no entró.
     */
    private val recheck = Runnable {
        // Once manual, Telecom state is no longer followed.
        if (!active || manual) return@Runnable
        telecom?.let { follow(it, CallAudioRouting.Change.RECHECK) }
    }

    private fun startManual() {
        if (manual) return
        manual = true
        // Foco de audio para comunicaciones de voz.
        val req = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build(),
            )
            .setAcceptsDelayedFocusGain(false)
            .setOnAudioFocusChangeListener {
                // Los cambios de foco no se atienden.
            }
            .build()
        audio.requestAudioFocus(req)
        focus = req
        audio.mode = AudioManager.MODE_IN_COMMUNICATION
        // Callbacks arrive on the main looper, the same thread as the fallback and recheck posts.
        audio.registerAudioDeviceCallback(devices, main)
        refresh()
    }

    private fun stopManual() {
        if (!manual) return
        manual = false
        audio.unregisterAudioDeviceCallback(devices)
        audio.clearCommunicationDevice()
        audio.mode = AudioManager.MODE_NORMAL
        focus?.let { audio.abandonAudioFocusRequest(it) }
        focus = null
    }

    /** Rehace la ruta cuando aparece o se va un dispositivo. */
    private val devices = object : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(added: Array<AudioDeviceInfo>) = refresh()
        override fun onAudioDevicesRemoved(removed: Array<AudioDeviceInfo>) = refresh()
    }

    /**
     * Rehace la ruta a mano sobre los dispositivos de comunicaciones de ahora
     * mismo. De cada ruta vale el primer dispositivo que la da.
     */
    private fun refresh() {
        if (!active || !manual) return
        val built = LinkedHashMap<AudioRoute, AudioDeviceInfo>()
        for (d in audio.availableCommunicationDevices) {
            val route = routeOf(d.type) ?: continue
            // A second device of the same route, such as two wired types, never replaces the
            // first.
            built.putIfAbsent(route, d)
        }
        // The order comes from the declaration order of `AudioRoute`, not from the order the
        // system lists devices in.
        val ordered = AudioRoute.entries.filter { it in built }

        val r = routingFor(ordered)
        // The rule's pick is used only if it is present now. Otherwise the first available route
        // is used, and with no matching device at all it is SPEAKER. In that last case `built` has
        // no entry, so no device is set.
        val picked = AudioRoute.of(r.devicesChanged(ordered.map { it.rule })).takeIf { it in ordered }
            ?: ordered.firstOrNull()
            ?: AudioRoute.SPEAKER
        // Solo se cambia si el sistema no tiene ya ese dispositivo puesto.
        built[picked]?.let { dev ->
            if (audio.communicationDevice?.id != dev.id) audio.setCommunicationDevice(dev)
        }
        note("sin Telecom hay=${keys(ordered)} pone=${picked.rule.key} tipo=${built[picked]?.type ?: "-"}")
        publish(AudioRoutes(picked, ordered))
    }

    private fun apply() {
        val t = telecom
        if (!manual && t != null) {
            follow(t, CallAudioRouting.Change.RECHECK)
            return
        }
        refresh()
    }

    /** Apaga la pantalla al acercarla a la oreja mientras suena el auricular. */
    private fun holdProximity() {
        if (proximity != null || !power.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) return
        proximity = power.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "VellaBex:llamada").apply {
            // Without reference counting, a single release undoes the lock however often it was
            // acquired.
            setReferenceCounted(false)
            // Tope de seis horas.
            acquire(MAX_CALL_MS)
        }
    }

    private fun releaseProximity() {
        // The check covers a lock that its timeout already released. The flag keeps the screen off
        // until the object near the sensor moves away.
        proximity?.takeIf { it.isHeld }?.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY)
        proximity = null
    }

    private fun applyTelecom() {
        val t = telecom ?: return
        publish(t)
        follow(t, CallAudioRouting.Change.ROUTE_MOVED)
    }

    /** Pone la regla al día con lo que informa Telecom y pide la ruta que toque. */
    private fun follow(state: AudioRoutes, change: CallAudioRouting.Change) {
        val r = routingFor(state.available)
        val before = r.chosen
        val rule = r.routeChanged(
            change,
            state.available.map { it.rule },
            state.current.rule,
            now(),
        )
        val to = rule?.let { AudioRoute.of(it) }
        val why = when {
            // The rule asks for nothing, but its choice moved to what is already playing. This
            // means the route was chosen outside the app and is kept.
            to == null && r.chosen != before && r.chosen == state.current.rule -> "respeta lo elegido fuera"
            to == null -> "nada"
            // A route that Telecom does not list is never requested.
            to !in state.available -> "no puede pedir ${to.rule.key}"
            requestTelecomRoute(to) -> {
                scheduleRechecks()
                "pide ${to.rule.key}"
            }
            else -> "Telecom no deja pedir ${to.rule.key}"
        }
        note(
            "${change.key} suena=${state.current.rule.key} hay=${keys(state.available)}" +
                " → ${describe(r)} → $why",
        )
    }

    private fun publish(s: AudioRoutes) {
        routes = s
        // The proximity lock is held only while the earpiece plays.
        if (s.current == AudioRoute.EARPIECE) holdProximity() else releaseProximity()
        onRoutes(s)
    }

    // --- Ayudantes ------------------------------------------------------

    private fun routingFor(available: List<AudioRoute>): CallAudioRouting {
        routing?.let { return it }
        val r = CallAudioRouting(video, available.map { it.rule })
        // La regla se crea una vez por llamada y queda marcada como aplicada ahora.
        r.applied(now())
        routing = r
        return r
    }

    private fun routeOf(type: Int) = when (type) {
        AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> AudioRoute.EARPIECE
        AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> AudioRoute.SPEAKER
        AudioDeviceInfo.TYPE_BLUETOOTH_SCO, AudioDeviceInfo.TYPE_HEARING_AID,
        AudioDeviceInfo.TYPE_BLE_HEADSET -> AudioRoute.BLUETOOTH
        AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
        AudioDeviceInfo.TYPE_USB_HEADSET -> AudioRoute.WIRED
        // Un tipo que no es ninguna de nuestras rutas.
        else -> null
    }

    private fun scheduleRechecks() {
        main.removeCallbacks(recheck)
        // Removing first drops every pending post of `recheck`, so a new request restarts the
        // series. Checks then run 400, 1200 and 2500 ms after the request.
        RECHECK_MS.forEach { main.postDelayed(recheck, it) }
    }

    /**
     * Time is in seconds as a Double; 12345 ms gives 12.345.
     */
    private fun now() = SystemClock.elapsedRealtime() / 1000.0

    private fun describe(r: CallAudioRouting) =
        "regla vídeo=${r.isVideo} elegido=${r.chosen?.key ?: "-"} toca=${r.route.key}" +
            if (r.setAside.isEmpty()) "" else " apartados=${r.setAside.joinToString(",") { it.key }}"

    private fun keys(d: List<AudioRoute>) = d.joinToString(",", "[", "]") { it.rule.key }

    private fun note(s: String) = Log.i(TAG, s)

    private companion object {
        const val TAG = "TruchiAudio"
        // How long Telecom has to report before routing goes manual.
        const val TELECOM_WAIT_MS = 1500L

        // Cuándo volver a mirar tras pedirle una ruta a Telecom.
        val RECHECK_MS = longArrayOf(400L, 1200L, 2500L)

        // Tope del bloqueo de pantalla por proximidad: seis horas.
        const val MAX_CALL_MS = 6 * 60 * 60 * 1000L
    }
}
