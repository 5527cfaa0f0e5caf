/*
 * Packs five unrelated bodies into one one-argument function that shares four storage fields; each
 * constructor fixes classId and fills the fields in the layout its branch reads. Body 0 forwards
 * to ChatEngine, and body 1 completes a CompletableDeferredImpl from a finished Result3A. Body 2
 * draws layout content and then possibly an image, body 3 builds a SheetState, and body 4 forwards
 * to a screen-level function. Every body reads the boolean field, each in a different role.
 */
package com.vellabex.app.data

import android.hardware.camera2.CaptureResult
import android.util.Log

import androidx.activity.`ComponentActivity$$ExternalSyntheticOutline1`
import androidx.camera.camera2.impl.FocusMeteringControl
import androidx.camera.camera2.pipe.AfMode
import androidx.camera.camera2.pipe.Result3A
import androidx.camera.camera2.pipe.compat.AndroidFrameMetadata
import androidx.camera.core.FocusMeteringResult
import androidx.camera.video.`Recorder$3`
import androidx.camera.view.`PendingValue$$ExternalSyntheticOutline0`
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.lifecycle.WeakReference

import com.vellabex.app.ui.screens.`$r8$lambda$G8PvMIKny2KjqFQQh_cafoecJMk`
import com.vellabex.core.session.ShareSelection

import kotlin.uuid.UuidKt

import kotlinx.coroutines.CompletableDeferredImpl
import kotlinx.coroutines.Deferred

/** Runs one of several merged lambda bodies, chosen by [classId]. */
class ChatEngineExternalSyntheticLambda16 : Function1<Any?, Any?> {
  val classId: Byte
  /**
   * first, second and third take different types per classId. For 1 they hold the
   * CompletableDeferredImpl, FocusMeteringControl and Deferred; for 4 they hold the List,
   * MutableState and ShareSelection.
   */
  val first: Any?
  val second: Any?
  val preferLeftHandOrientation: Boolean
  val third: Any?

  constructor(text: String?, prepared: Photos.Prepared?, flag: Boolean, otherText: String?) {
    this.classId = 0
    this.first = text
    this.second = prepared
    this.preferLeftHandOrientation = flag
    this.third = otherText
  }

  override fun invoke(it: Any?): Any? = when (classId.toInt()) {
    0 -> ChatEngine.`$r8$lambda$GKVYmQVHzqd9LdWMZEf5A1DVAv8`(first as String?, second as Photos.Prepared?, preferLeftHandOrientation, third as String?, it as String?)
    1 -> {
      val impl = first as CompletableDeferredImpl<*>
      val cause = it as Throwable?
      if (cause != null) {
        if (UuidKt.isLogLevelEnabled(5, "CXCP")) {
          Log.w("CXCP", "propagateToFocusMeteringResultDeferred: completed exceptionally!", cause)
        }
        impl.completeExceptionally(cause)
      } else {
        // getCompleted throws if third has not finished yet, so this branch must run only once
        // third is complete.
        val result3A = (third as Deferred<*>).getCompleted() as Result3A
        if (UuidKt.isLogLevelEnabled(3, "CXCP")) {
          Log.d("CXCP", "propagateToFocusMeteringResultDeferred: result3A = $result3A")
        }
        val status = result3A.status
        // Status 4 passes the message and impl to a helper instead of building a
        // FocusMeteringResult. Status 2 completes with false, and any status other than 0, 2 and 4
        // also yields false below.
        if (status.toInt() == 4) {
          `ComponentActivity$$ExternalSyntheticOutline1`.m("Camera is not active.", impl)
        } else {
          var focusSuccessful = false
          if (status.toInt() == 2) {
            impl.`makeCompleting$kotlinx_coroutines_core`(FocusMeteringResult(false))
          } else {
            val focusMeteringControl = second as FocusMeteringControl
            val metadata: AndroidFrameMetadata? = result3A.frameMetadata
            val result: FocusMeteringResult
            if (result3A.status.toInt() == 0) {
              // afState is null both when metadata is missing and when the capture result has no
              // AF state entry; only the second case can satisfy the state check below.
              val afState: Int? =
                if (metadata != null) metadata.captureResult.get(CaptureResult.CONTROL_AF_STATE) else null
              // With the flag off the result is false for any AF state. With it on, if AfMode(1)
              // is available and metadata is present, afState 2 gives false, while afState 4 or a
              // missing entry gives true; if availableAfModes is null, the result is true.
              if (preferLeftHandOrientation) {
                val values = AfMode.values
                val availableAfModes = focusMeteringControl.availableAfModes
                // Focus counts as done when AF auto mode is unsupported or AF has reached state 4
                if ((availableAfModes == null || !availableAfModes.contains(AfMode(1))) ||
                  (metadata != null && (afState == null || afState == 4))) {
                  focusSuccessful = true
                }
              }
              result = FocusMeteringResult(focusSuccessful)
            } else {
              result = FocusMeteringResult(false)
            }
            impl.`makeCompleting$kotlinx_coroutines_core`(result)
          }
        }
      }
      Unit
    }
    2 -> {
      val focusDirection = first as Function0<*>
      val colorFilter = second as BlendModeColorFilter?
      val image = third as ImageBitmap?
      val scope = it as LayoutNodeDrawScope
      // Content is drawn first, so the image, when drawn, lands on top of it.
      scope.drawContent()
      val canvasDrawScope: CanvasDrawScope = scope.canvasDrawScope
      // The captured check runs on every draw, and its result must be a Boolean or the cast
      // throws; when it is false, only the content is drawn.
      if (focusDirection.invoke() as Boolean) {
        if (preferLeftHandOrientation) {
          val center = canvasDrawScope.getCenter_F1C5BW0()
          val drawContext: `Recorder$3` = canvasDrawScope.drawContext
          val originalSize = drawContext.getSize_NH_jbRc()
          // The save comes before the mirroring scale. The call in finally receives the draw
          // context and the size read before drawing, and it runs even if drawing throws.
          drawContext.getCanvas().save()
          try {
            // Mirror horizontally around the center before drawing the image
            (drawContext.`val$completer` as WeakReference).scale_0AR0LA0(-1.0f, center, 1.0f)
            DrawScope.`drawImage_gbVJVH8$default`(scope, image, colorFilter)
          } finally {
            `PendingValue$$ExternalSyntheticOutline0`.m(drawContext, originalSize)
          }
        } else {
          DrawScope.`drawImage_gbVJVH8$default`(scope, image, colorFilter)
        }
      }
      Unit
    }
    // Returns a new SheetState on every call, seeded with the incoming SheetValue; nothing is kept
    // between calls.
    3 -> {
      val function = first as Function0<*>?
      val otherFunction = third as Function0<*>?
      val callback = second as Function1<*, *>?
      val value = it as SheetValue?
      SheetState(preferLeftHandOrientation, function, otherFunction, value, callback)
    }
    else -> {
      val selected = first as List<*>?
      val isChecked = third as ShareSelection?
      val state = second as MutableState<*>?
      val scope = it as LazyListScope?
      `$r8$lambda$G8PvMIKny2KjqFQQh_cafoecJMk`(
        selected,
        isChecked,
        preferLeftHandOrientation,
        state,
        scope,
      )
    }
  }

  /**
   * Sets classId 4. Note that state goes into second and selection into third, not in parameter
   * order.
   */
  constructor(list: List<*>?, selection: ShareSelection?, flag: Boolean, state: MutableState<*>?) {
    this.classId = 4
    this.first = list
    this.third = selection
    this.preferLeftHandOrientation = flag
    this.second = state
  }

  constructor(
    focusDirection: Function0<*>?,
    preferLeftHandOrientation: Boolean,
    image: ImageBitmap?,
    colorFilter: BlendModeColorFilter?,
  ) {
    this.classId = 2
    this.first = focusDirection
    this.preferLeftHandOrientation = preferLeftHandOrientation
    this.third = image
    this.second = colorFilter
  }

  /**
   * Sets classId 1; the Deferred goes into third and the FocusMeteringControl into second.
   */
  constructor(impl: CompletableDeferredImpl<*>?, result: Deferred<*>?, focusMeteringControl: FocusMeteringControl?, flag: Boolean) {
    this.classId = 1
    this.first = impl
    this.third = result
    this.second = focusMeteringControl
    this.preferLeftHandOrientation = flag
  }

  constructor(flag: Boolean, function: Function0<*>?, otherFunction: Function0<*>?, callback: Function1<*, *>?) {
    this.classId = 3
    this.preferLeftHandOrientation = flag
    this.first = function
    this.third = otherFunction
    this.second = callback
  }
}
