package com.vellabex.app.ui.screens

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.Velocity
import com.vellabex.core.ui.ViewerTap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Geste combiné de la visionneuse : après le premier appui, le geste
 * devient un pinch/zoom dès deux doigts ou si l'image est zoomée ;
 * sinon il s'oriente par l'axe dominant passé le slop (fermeture
 * verticale ou pager). Au relâché : réconciliation, double tap ou tap
 * différé du chrome.
 */
internal suspend fun AwaitPointerEventScope.zoomableImageGestures(
    taps: ChromeTap,
    zoom: Zoom,
    slop: Float,
    coroutineScope: CoroutineScope,
    doubleMin: Long,
    doubleWait: Long,
    latestImage: State<RemoteBitmap?>,
    zoomChanged: State<(Boolean) -> Unit>,
    dismissed: State<(() -> Unit)?>,
    progress: State<(Float) -> Unit>,
    onChromeTap: State<() -> Unit>,
) {
  val down = awaitFirstDown()
  // Cancelling here stops a pending single tap from showing the chrome when this press turns out
  // to be the second half of a double tap.
  val pendingTap = taps.job?.isActive == true
  taps.job?.cancel() // un éventuel tap différé est annulé
  // Read before the loop because taps.at is overwritten on release, while the gap must be measured
  // against the previous tap.
  val tapAt = taps.at // dernier tap relâché (0 = aucun)
  val velocity = VelocityTracker()
  velocity.addPosition(down.uptimeMillis, down.position)
  var gesture = Gesture.UNDECIDED
  var gestureUpTime = down.uptimeMillis
  var gesturePos = down.position
  val scaleStart = zoom.scale
  var travel = Offset.Zero
  var maxFingers = 1
  var maxSpan = 0f
  var scaled = false
  moves@ do {
    val event = awaitPointerEvent()
    val pressed = event.changes.filter { it.pressed }
    if (pressed.isEmpty()) {
      val up = event.changes.firstOrNull()
      if (up != null) {
        gestureUpTime = up.uptimeMillis
        gesturePos = up.position
      }
      // Geste terminé : réconciliation. Zoom proche de 1 → retour.
      // Fermeture → vélocité ou seuil tranche.
      when (gesture) {
        // Tolerance so a pinch released just above 1 still settles back.
        Gesture.TRANSFORM -> if (zoom.scale <= 1.01f) {
          zoomChanged.value(false)
          coroutineScope.launch { settleZoom(zoom) }
        }
        Gesture.DISMISS -> {
          val heightPx = size.height.toFloat()
          // MAX_VALUE bounds leave the measured velocity uncapped.
          val vy = velocity.calculateVelocity(Velocity(Float.MAX_VALUE, Float.MAX_VALUE)).y
          val travelled = kotlin.math.abs(zoom.dragY)
          val dismiss =
              travelled > DISMISS_DISTANCE.toPx() || kotlin.math.abs(vy) > DISMISS_SPEED.toPx()
          // Départ du retour : la position courante si l'utilisateur
          // l'a déplacée, sinon l'élan donné au relâché.
          val release = if (zoom.dragY != 0f) zoom.dragY else vy
          coroutineScope.launch {
            finishDismiss(dismiss, release, heightPx, zoom, progress, dismissed)
          }
        }
        else -> Unit
      }
      // Seul un geste resté calme compte comme tap.
      if (ViewerTap.isQuiet(maxFingers, maxSpan, slop, scaled)) {
        // Double tap si le tap précédent est assez récent, sinon tap
        // unique différé pour le chrome.
        val gap = gestureUpTime - tapAt
        // A gap shorter than doubleMin falls through as a new single tap.
        if (tapAt != 0L && gap in doubleMin..doubleWait) {
          // Reset so a third tap does not chain another double tap.
          taps.at = 0L
          val target = if (zoom.scale > 1.01f) 1f else 2.5f
          val box = this.size
          val focalPoint =
              Offset(box.width / 2f, box.height / 2f)
          val home =
              if (target == 1f) {
                Offset.Zero // zoom-out : l'image se recentre
              } else {
                clampOffset(
                    (focalPoint - gesturePos) * target,
                    target,
                    box,
                    latestImage.value,
                )
              }
          zoomChanged.value(target > 1f)
          coroutineScope.launch { animateZoom(zoom, target, home) }
        } else {
          if (pendingTap) onChromeTap.value()
          taps.at = gestureUpTime
          taps.job = coroutineScope.launch { animateTap(doubleWait, onChromeTap) }
        }
      } else {
        if (pendingTap) onChromeTap.value()
        taps.at = 0L // geste compté → le prochain tap repart à zéro
      }
      break@moves
    }
    // Premier doigt encore appuyé : vélocité et écart maximal au point d'appui.
    val tracked = pressed.first()
    velocity.addPosition(tracked.uptimeMillis, tracked.position)
    maxSpan = maxOf(maxSpan, (tracked.position - down.position).getDistance())
    if (pressed.size > maxFingers) maxFingers = pressed.size
    // Once the image is zoomed, even a one-finger drag pans the image, so the pager and dismiss
    // never see it.
    if (gesture == Gesture.UNDECIDED &&
        (pressed.size > 1 || zoom.scale > 1f)) {
      gesture = Gesture.TRANSFORM
    }
    when (gesture) {
      Gesture.TRANSFORM -> {
        val centroid = event.calculateCentroid()
        if (centroid.isSpecified) {
          val prevScale = zoom.scale
          // Échelle = rapport d'écartement des doigts, bornée à [1, 6].
          val spanNow = event.calculateCentroidSize()
          val spanPrev = event.calculateCentroidSize(false)
          val factor =
              if (spanNow == 0f || spanPrev == 0f) 1f else spanNow / spanPrev
          val scaleNext = (prevScale * factor).coerceIn(1f, 6f)
          val box = this.size
          val focalPoint = Offset(box.width / 2f, box.height / 2f)
          val lever = centroid - focalPoint
          // Équation de la caméra : le point sous le doigt reste
          // sous le doigt, plus la dérive du centroïde.
          zoom.scale = scaleNext
          val current = event.calculateCentroid()
          val drift =
              if (current == Offset.Unspecified) Offset.Zero
              else current - event.calculateCentroid(false)
          zoom.offset =
              clampOffset(
                  lever + drift - (lever - zoom.offset) * (scaleNext / prevScale),
                  scaleNext,
                  box,
                  latestImage.value,
              )
          zoomChanged.value(scaleNext > 1f)
        }
        event.changes.forEach { c ->
          if (c.positionChanged()) c.consume()
        }
      }
      // Changes stay unconsumed so the pager can take the drag.
      Gesture.PAGER -> Unit
      Gesture.DISMISS -> {
        // Glissé vertical : le doigt déplace l'image. Consommé → le
        // pager ne réclame pas.
        zoom.dragY += tracked.positionChange().y
        tracked.consume()
        val box = this.size
        progress.value((kotlin.math.abs(zoom.dragY) / box.height).coerceAtMost(1f))
      }
      Gesture.UNDECIDED -> {
        // Décision à l'axe dominant sur toute la course, une fois le
        // slop dépassé ; la fermeture n'est possible que si elle est
        // proposée.
        travel += tracked.positionChange()
        if (travel.getDistance() > slop) {
          gesture =
              if (dismissed.value != null && kotlin.math.abs(travel.y) > kotlin.math.abs(travel.x)) {
                Gesture.DISMISS
              } else Gesture.PAGER
          // Consuming on the event that decides the gesture keeps the pager from acting on that
          // same movement.
          if (gesture == Gesture.DISMISS) tracked.consume()
        }
      }
    }
    // Any scale change marks the gesture, so a pinch that ends back near its start is never taken
    // as a tap.
    if (kotlin.math.abs(zoom.scale - scaleStart) > 0.01f) scaled = true
  } while (true) // continue jusqu'au break@moves
}
