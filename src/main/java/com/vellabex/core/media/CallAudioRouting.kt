package com.vellabex.core.media

/**
 * Decisión pura de por dónde sale y entra el audio en una llamada, sin
 * `AudioManager` ni Android: todo lo que depende de la plataforma entra por
 * [Route]/`List`.
 *
 * Cada ruta impuesta se reafirma a lo sumo [MAX_IMPOSITIONS] veces dentro de
 * la ventana de asentamiento; después se acepta el cambio.
 */
class CallAudioRouting(isVideo: Boolean, available: List<Route>) {

    /** Salida de audio posible. */
    enum class Route(val key: String) { EARPIECE("earpiece"), SPEAKER("speaker"), BLUETOOTH("bluetooth"), WIRED("wired") }

    /** Qué pasó con las rutas. */
    enum class Change(val key: String) { DEVICE_ADDED("deviceAdded"), DEVICE_REMOVED("deviceRemoved"), ROUTE_MOVED("routeMoved"), RECHECK("recheck") }

    /** Si la llamada es de vídeo. Pasa a true al prender la cámara o al llegar vídeo del otro. */
    var isVideo: Boolean = isVideo
        private set

    /** Ruta en la que estamos parados ahora. */
    var route: Route = decide(isVideo, available, sticky = null)
        private set

    /** Auriculares apartados: no entran a la elección automática. */
    var setAside: Set<Route> = emptySet()
        private set

    /** Hasta cuándo dura el asentamiento de ruta. */
    private var settlingUntil: Double = Double.NEGATIVE_INFINITY

    /**
     * listed holds the headsets the system reports; headsets holds only the usable ones, meaning
     * not set aside. They start equal because setAside starts empty.
     */
    private var listed: Set<Route> = headsetsIn(available)
    private var headsets: Set<Route> = listed

    /** Última ruta elegida por el usuario o adoptada desde afuera. */
    var chosen: Route? = null
        private set
    private var impositions = 0

    /** Sincroniza contra las rutas vivas y devuelve la ruta actual. */
    fun devicesChanged(available: List<Route>): Route {
        listed = headsetsIn(available)
        // A set-aside headset that stops being listed is forgotten, so it is not excluded when it
        // comes back.
        setAside = setAside.intersect(listed)
        val usable = usable(available)
        val nowHeadsets = headsetsIn(usable)
        // Sets are compared, not lists, so a reordered list does not reset chosen.
        if (nowHeadsets != headsets) {
            headsets = nowHeadsets
            // Llegó o se fue un auricular: se vuelve al default (BT > cable > resto).
            chosen = null
            route = decide(isVideo, usable, sticky = null)
        } else if (route !in usable) {
            // La ruta actual ya no está: caer a la mejor que queda.
            route = decide(isVideo, usable, chosen)
        }
        return route
    }

    /** El otro empezó a mandar vídeo. */
    fun peerVideo() {
        if (!isVideo) isVideo = true
    }

    /** Se prendió nuestra cámara: la llamada pasa a vídeo y se recalcula la ruta. */
    fun cameraOn(available: List<Route>): Route {
        isVideo = true
        devicesChanged(available)
        // devicesChanged may keep an audio-call EARPIECE. Without a user choice, recompute so
        // video with no headset moves to SPEAKER.
        if (chosen == null) route = decide(isVideo, usable(available), sticky = null)
        impositions = 0
        return route
    }

    /** La ruta cambió desde afuera: se adopta si cambia entre altavoz y no altavoz. */
    fun changedOutside(actual: Route): Boolean {
        // Only a flip between speaker and non-speaker is adopted; for example, EARPIECE to
        // BLUETOOTH returns false and changes nothing.
        if ((actual == Route.SPEAKER) == (route == Route.SPEAKER)) return false
        chosen = actual
        route = actual
        return true
    }

    /** El usuario eligió una ruta: gana; si era un auricular apartado, se revive. */
    fun choose(selection: Route, available: List<Route>): Route {
        if (selection !in available) return route // no se finge una ruta que no está
        if (selection in setAside) {
            setAside = setAside - selection
            // Adding it here keeps the next devicesChanged from seeing a headset change and
            // clearing chosen.
            headsets = headsets + selection
        }
        route = selection
        chosen = selection
        impositions = 0
        return selection
    }

    /** Tras aplicar una ruta, extiende la ventana de asentamiento. */
    fun applied(now: Double) {
        // maxOf keeps a later call from shortening a window that is already open.
        settlingUntil = maxOf(settlingUntil, now + SETTLE_SECONDS)
    }

    /**
     * El sistema avisó un cambio de ruta y ahora está en [currentPort].
     * Devuelve la ruta a reafirmar, o `null` si se acepta el cambio.
     */
    fun routeChanged(changed: Change, available: List<Route>, currentPort: Route, now: Double): Route? {
        val priorHeadsets = headsets
        // A new device clears every set-aside headset, and the current port is never left set
        // aside.
        if (changed == Change.DEVICE_ADDED) setAside = emptySet()
        setAside = setAside - currentPort
        val nowListed = headsetsIn(available)
        // Se quitó un dispositivo, los auriculares listados siguen iguales y no
        // estamos en ninguno de ellos: se apartan.
        if (changed == Change.DEVICE_REMOVED && nowListed == listed && currentPort !in nowListed) {
            setAside = setAside + nowListed
        }

        devicesChanged(available)
        // The window restarts from now rather than extending, and the imposition count resets.
        if (changed == Change.DEVICE_ADDED || changed == Change.DEVICE_REMOVED || headsets != priorHeadsets) {
            settlingUntil = now + SETTLE_SECONDS
            impositions = 0
        }

        if (currentPort == route) return null
        if (now < settlingUntil) {
            // With MAX_IMPOSITIONS 4, four reassertions are returned inside the 3-second window;
            // the fifth mismatch is accepted.
            if (impositions < MAX_IMPOSITIONS) {
                impositions++
                return route // se reafirma la ruta propia
            }
            return null // agotadas las imposiciones, se acepta el cambio
        }
        // Fuera de ventana: un movimiento de ruta se adopta.
        if (changed == Change.ROUTE_MOVED) changedOutside(currentPort)
        return null
    }

    private fun usable(available: List<Route>): List<Route> = available.filterNot { it in setAside }

    companion object {
        /** Duración de la ventana de asentamiento. */
        const val SETTLE_SECONDS: Double = 3.0

        /** Veces que se reafirma una ruta dentro de la ventana antes de aceptar el cambio. */
        const val MAX_IMPOSITIONS: Int = 4

        private fun headsetsIn(available: List<Route>): Set<Route> =
            available.filter { it == Route.BLUETOOTH || it == Route.WIRED }.toSet()

        /**
         * Ruta buena con la lista actual:
         * • [sticky], si sigue disponible, manda.
         * • Luego BLUETOOTH, luego WIRED.
         * • Llamada de audio: EARPIECE si está o si la lista está vacía.
         * • Si no, SPEAKER.
         */
        fun decide(isVideo: Boolean, available: List<Route>, sticky: Route?): Route {
            if (sticky != null && sticky in available) return sticky
            if (Route.BLUETOOTH in available) return Route.BLUETOOTH
            if (Route.WIRED in available) return Route.WIRED
            // An empty list gives EARPIECE for audio calls, but video calls get SPEAKER even when
            // nothing is listed.
            return if (!isVideo && (available.isEmpty() || Route.EARPIECE in available)) {
                Route.EARPIECE
            } else {
                Route.SPEAKER
            }
        }
    }
}
