package com.vellabex.core.media

import kotlin.math.roundToInt

/**
 * El relevo de emergencia por llamada: retoca los candidatos de la
 * negociación, decide qué hacer con cada paso que llega del otro lado
 * y vigila la pérdida de paquetes en la ruta directa.
 */
object CallRelayFallback {

  /**
   * Lo que se suma a la prioridad de un candidato de relevo (si la
   * prioridad está por debajo de 50331648) para que quede por delante de
   * los demás candidatos.
   */
  const val BOOST: Long = 2_097_152_000L

  /**
   * Cada línea de candidato de la negociación con `network-cost` a cero,
   * si la línea lo trae. Las demás líneas quedan como estaban.
   */
  fun cheap(sdp: String): String = sdp.split("\n").joinToString("\n") { cheapLine(it) }

  private fun cheapLine(line: String): String {
    // La línea puede acabar en «\r»: se trabaja sin él y se vuelve a pegar al final.
    val cr = line.endsWith("\r")
    val bare = if (cr) line.dropLast(1) else line
    // Non-candidate lines come back exactly as given, `\r` included.
    if (!bare.startsWith("candidate:") && !bare.startsWith("a=candidate:")) return line
    val parts = bare.split(" ").toMutableList()
    val i = parts.indexOf("network-cost")
    // A `network-cost` with no following token leaves the line unchanged.
    return if (i < 0 || i + 1 >= parts.size) line else {
      parts[i + 1] = "0"
      parts.joinToString(" ") + if (cr) "\r" else ""
    }
  }

  /**
   * Cada candidato `relay` de la negociación con la prioridad subida en
   * [BOOST] y, si lo trae, `network-cost` a cero. Los demás candidatos y
   * líneas quedan como estaban.
   */
  fun boosted(sdp: String): String = sdp.split("\n").joinToString("\n") { boostedLine(it) }

  private fun boostedLine(line: String): String {
    val cr = line.endsWith("\r")
    val body = if (cr) line.dropLast(1) else line
    if (!body.startsWith("candidate:") && !body.startsWith("a=candidate:")) return line
    val parts = body.split(" ").toMutableList()
    // El cuarto campo de un candidato es su prioridad.
    val port = parts.getOrNull(3)?.toLongOrNull()
    // Only lines with at least eight fields and `typ relay` in fields 6 and 7 change. The cap
    // keeps the sum within 2147483647: 50331647 + BOOST is exactly that, and 16777215 becomes
    // 2113929215.
    if (parts.size < 8 || parts[6] != "typ" || parts[7] != "relay" || port == null || port !in 0L until 50_331_648L) return line
    parts[3] = (port + BOOST).toString()

    // Si la línea trae `network-cost`, se pone a cero.
    val ni = parts.indexOf("network-cost")
    if (ni >= 0 && ni + 1 < parts.size) parts[ni + 1] = "0"
    return parts.joinToString(" ") + if (cr) "\r" else ""
  }

  enum class Step(val wire: String) {
    ASK("ask"),
    READY("ready"),
    DONE("done");

    companion object {
      /**
       * A null or unknown wire value gives null.
       */
      fun of(wire: String?): Step? = entries.find { it.wire == wire }
    }
  }

  /** En qué anda esta pata del relevo cuando le llega un paso del otro. */
  enum class State(val key: String) {
    WATCHING("watching"),
    ASKING("asking"),
    READY("ready"),
    NO_RELAY("noRelay"),
    BUSY("busy")
  }

  enum class Reaction(val key: String) {
    TAKE_RELAY("takeRelay"),
    ASK_BACK("askBack"),
    OFFER("offer"),
    DROP_AND_OFFER("dropAndOffer"),
    PEER_DONE("peerDone"),
    IGNORE("ignore")
  }

  /**
   * A BUSY state, and any other pair not listed, gives IGNORE. DONE counts only in READY, and ASK
   * is ignored once READY or NO_RELAY.
   */
  fun react(step: Step, state: State, hasChanged: Boolean): Reaction = when {
    step == Step.ASK && state == State.WATCHING -> if (hasChanged) Reaction.ASK_BACK else Reaction.TAKE_RELAY
    step == Step.ASK && state == State.ASKING -> if (hasChanged) Reaction.IGNORE else Reaction.TAKE_RELAY
    step == Step.READY && state in setOf(State.WATCHING, State.ASKING, State.NO_RELAY) -> if (hasChanged) Reaction.OFFER else Reaction.TAKE_RELAY
    step == Step.READY && state == State.READY -> if (hasChanged) Reaction.DROP_AND_OFFER else Reaction.IGNORE
    step == Step.DONE && state == State.READY -> Reaction.PEER_DONE
    else -> Reaction.IGNORE
  }

  /** El primer paso: pedir al otro ([Step.ASK]) o quedar ya listo ([Step.READY]). */
  fun firstStep(leaderRecoge: Boolean): Step = if (leaderRecoge) Step.ASK else Step.READY

  /** Las notas de cada paso del relevo, con su clave y su texto. */
  enum class Note(val key: String, val text: String) {
    ASK_SENT("askSent", "pido al otro que se ponga en solo relevo"),
    RELAY_ONLY("relayOnly", "me pongo en solo relevo y aviso al otro"),
    OFFER_SENT("offerSent", "oferta con reinicio de ICE enviada"),
    OFFER_ANSWERED("offerAnswered", "oferta con reinicio recibida, respuesta enviada"),
    ANSWER_RECEIVED("answerReceived", "respuesta al reinicio recibida"),
    BACK_TO_DIRECT("backToDirect", "la ruta ha vuelto a la directa")
  }

  const val BUSY_POLLS = 5

  /**
   * Lo que se lee de una muestra: la ruta, los paquetes recibidos y
   * perdidos, sumando vídeo y audio.
   */
  data class Reading(
    val route: CallVideoTier? = null,
    val received: Int? = null,
    val lost: Int? = null,
    /** La mayor pérdida que nos cuenta el otro de lo que le mandamos. */
    val remoteLost: Double? = null
  ) {
    companion object {
      /**
       * Received and lost are summed over video and audio, and are null only when neither reports
       * them. Remote loss takes the larger figure instead.
       */
      fun of(sample: CallVideoStats.Sample): Reading = Reading(
        route = sample.route?.let { CallVideoTier.of(it.local, it.remote) },
        received = listOfNotNull(sample.received?.packets, sample.audio?.receivedPackets).takeIf { it.isNotEmpty() }?.sum(),
        lost = listOfNotNull(sample.received?.lost, sample.audio?.lost).takeIf { it.isNotEmpty() }?.sum(),
        remoteLost = listOfNotNull(sample.sent?.lost, sample.audio?.remoteLost).maxOrNull()
      )
    }
  }

  /**
   * For example, local = true and sending = false gives "turn=sí relay_visto=no".
   */
  fun relayOnlyDetail(local: Boolean, sending: Boolean): String = "turn=${if (local) "sí" else "no"} relay_visto=${if (sending) "sí" else "no"}"

  /** El disparo: la pérdida en porcentaje y si viene de lo que mandamos. */
  data class Trigger(val percent: Int, val sending: Boolean)

  class Watch {
    var fired = false
      private set
    private var seen = 0
    private var lastReceived: Int? = null
    private var lastLost: Int? = null

    /**
     * Devuelve un [Trigger] cuando la ruta directa lleva [POLLS] lecturas
     * seguidas con una pérdida de al menos [LOSS_FRACTION]; si no, null.
     * Solo se dispara una vez.
     */
    fun observe(reading: Reading): Trigger? {
      // La pérdida por ventana se calcula siempre, aunque ya haya
      // saltado: hace falta el paso anterior para restar.
      val received = reading.received
      val lost = reading.lost
      val windowed =
        if (received != null && lost != null) {
          val pv = lastReceived
          val pl = lastLost
          val loss = if (pv != null && pl != null) {
            // Dropping counters clamp to zero instead of going negative. For example, received
            // 100→180 and lost 10→30 give 20 / 100 = 0.2.
            val dr = maxOf(0, received - pv)
            val dl = maxOf(0, lost - pl)
            val lp = dr + dl
            // A window with fewer than MIN_PACKETS packets gives null. With no remote loss, that
            // resets the streak at the check below.
            if (lp >= MIN_PACKETS) dl.toDouble() / lp else null
          } else null
          lastReceived = received
          lastLost = lost
          loss
        } else null

      // After firing, this always returns null, but the counters above still move on.
      if (fired) return null
      // Cuenta la mayor de las dos pérdidas, la nuestra o la que cuenta el otro.
      val loss = listOfNotNull(windowed, reading.remoteLost).maxOrNull()
      // Any reading off DIRECT, with no loss figure or with loss under LOSS_FRACTION, starts the
      // POLLS count again from zero.
      if (reading.route != CallVideoTier.DIRECT || loss == null || loss < LOSS_FRACTION) {
        seen = 0
        return null
      }
      seen++
      return if (seen < POLLS) null else {
        fired = true
        Trigger(
          percent = (loss * 100).roundToInt(),
          // Si la pérdida que cuenta el otro es al menos la nuestra, el
          // problema está en lo que mandamos.
          sending = (reading.remoteLost ?: -1.0) >= (windowed ?: -1.0)
        )
      }
    }
  }

  const val POLLS = 3
  const val LOSS_FRACTION = 0.15
  const val MIN_PACKETS = 20
  const val WAIT_MS = 30_000L
  const val SETTLE_MS = 15_000L

  // Textos de fallo.
  const val NO_RELAY_REASON = "sin relevo propio"
  const val NO_ANSWER_REASON = "el otro no contesta, se queda como estaba"
  const val FAILED_REASON = "no se pudo ofrecer"
  const val TIMEOUT_REASON = "sin relevo a los 15 s, se queda como estaba"

  const val BUSY_REASON = "negociación en curso"
}
