/*
 * Packs five unrelated callbacks into one function object: a prepared-photo message builder, a
 * handler that completes a focus-metering result from a 3A result, a draw step that overlays an
 * optionally mirrored image, a SheetState factory, and a share-list builder for a lazy list. Each
 * public constructor fixes the id and spreads its arguments over the shared target, argument, flag
 * and extra slots. invoke casts those slots back to the types that constructor took. The primary
 * constructor is private, so only ids 0 to 4 can occur, one per public constructor.
 */
package com.vellabex.app.data

import android.hardware.camera2.CaptureResult
import android.util.Log
import androidx.activity.`ComponentActivity$$ExternalSyntheticOutline1`
import androidx.camera.camera2.impl.FocusMeteringControl
import androidx.camera.camera2.pipe.AfMode
import androidx.camera.camera2.pipe.Result3A
import androidx.camera.core.FocusMeteringResult
import androidx.camera.view.`PendingValue$$ExternalSyntheticOutline0`
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.lifecycle.WeakReference
import com.vellabex.app.ui.screens.shareTargetItems
import com.vellabex.core.session.ShareSelection
import kotlin.uuid.UuidKt
import kotlinx.coroutines.CompletableDeferredImpl
import kotlinx.coroutines.Deferred

/** Several lambda bodies share this class; [classId] picks the body to run. */
class ChatEngineLambda11 private constructor(
    private val target: Any?,
    private val argument: Any?,
    private val flag: Boolean,
    private val extra: Any?,
    private val classId: Byte,
) : (Any?) -> Any? {

    constructor(first: String, prepared: Photos.Prepared, flag: Boolean, second: String) :
        this(first, prepared, flag, second, 0)

    /**
     * The state goes to argument and the selection to extra, matching the casts in the last invoke
     * branch; the slot order differs between constructors, so any change here must be mirrored
     * there.
     */
    constructor(list: List<*>, selection: ShareSelection, flag: Boolean, state: MutableState<*>) :
        this(list, state, flag, selection, 4)

    constructor(shouldDraw: Function0<*>, flag: Boolean, bitmap: ImageBitmap, filter: BlendModeColorFilter) :
        this(shouldDraw, filter, flag, bitmap, 2)

    constructor(
        deferredResult: CompletableDeferredImpl<*>,
        resultSource: Deferred<*>,
        control: FocusMeteringControl,
        flag: Boolean,
    ) : this(deferredResult, control, flag, resultSource, 1)

    constructor(flag: Boolean, provider: Function0<*>, otherProvider: Function0<*>, valueCallback: Function1<*, *>) :
        this(provider, valueCallback, flag, otherProvider, 3)

    @Suppress("CyclomaticComplexMethod", "UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        return when (classId.toInt()) {
            // The input string is the last argument to the builder; the other four values come
            // from the first constructor.
            0 -> ChatEngine.preparedPhotoMessage(
                target as String,
                argument as Photos.Prepared,
                flag,
                extra as String,
                input as String,
            )

            1 -> {
                val deferredResult = target as CompletableDeferredImpl<*>
                val resultSource = extra as Deferred<*>
                val control = argument as FocusMeteringControl
                // A non-null input means the awaited work failed. The error is logged when WARN is
                // enabled for the CXCP tag and forwarded to the deferred, and the source result is
                // never read.
                val error = input as Throwable?
                if (error != null) {
                    if (UuidKt.isLogLevelEnabled(Log.WARN, "CXCP")) {
                        Log.w("CXCP", "propagateToFocusMeteringResultDeferred: completed exceptionally!", error)
                    }
                    deferredResult.completeExceptionally(error)
                } else {
                    // getCompleted throws if resultSource has not finished, so this branch needs
                    // to run only after that deferred completes.
                    val result3A = resultSource.getCompleted() as Result3A
                    if (UuidKt.isLogLevelEnabled(Log.DEBUG, "CXCP")) {
                        Log.d("CXCP", "propagateToFocusMeteringResultDeferred: result3A = $result3A")
                    }
                    val status = result3A.status.toInt()
                    // Status 4 hands a fixed message and the deferred to a helper instead of
                    // building a result. Status 2 completes with an unfocused result, and status 0
                    // runs the focus check below. Every other status also completes with false.
                    if (status == 4) {
                        `ComponentActivity$$ExternalSyntheticOutline1`.m("Camera is not active.", deferredResult)
                    } else {
                        var focused = false
                        if (status == 2) {
                            deferredResult.`makeCompleting$kotlinx_coroutines_core`(FocusMeteringResult(false))
                        } else {
                            val frameMetadata = result3A.frameMetadata
                            val focusResult = if (result3A.status.toInt() == 0) {
                                val afState: Int? = if (frameMetadata != null) {
                                    frameMetadata.captureResult.get(CaptureResult.CONTROL_AF_STATE)
                                } else {
                                    null
                                }
                                // Focus is reported only when flag is set and one of these holds:
                                // no AF modes are listed, AfMode(1) is not among them, or frame
                                // metadata exists with an AF state that is null or 4. Example:
                                // with AfMode(1) available, metadata present and AF state 4, the
                                // result is true. With AF state 2 it is false, and with no
                                // metadata it is also false.
                                if (flag) {
                                    AfMode.values
                                    val availableAfModes = control.availableAfModes
                                    if (availableAfModes == null || !availableAfModes.contains(AfMode(1)) ||
                                        frameMetadata != null && (afState == null || afState == 4)
                                    ) {
                                        focused = true
                                    }
                                }
                                FocusMeteringResult(focused)
                            } else {
                                FocusMeteringResult(false)
                            }
                            deferredResult.`makeCompleting$kotlinx_coroutines_core`(focusResult)
                        }
                    }
                }
                Unit
            }

            2 -> {
                val shouldDraw = target as Function0<*>
                val bitmap = extra as ImageBitmap
                val filter = argument as BlendModeColorFilter
                val scope = input as LayoutNodeDrawScope
                // Content is drawn before the image, so the bitmap lands on top; shouldDraw is
                // evaluated again on every draw pass.
                scope.drawContent()
                val canvasDrawScope = scope.canvasDrawScope
                if (shouldDraw.invoke() as Boolean) {
                    if (flag) {
                        // Mirror horizontally around the centre while drawing the image.
                        val center = canvasDrawScope.getCenter_F1C5BW0()
                        val drawContext = canvasDrawScope.drawContext
                        val size = drawContext.getSize_NH_jbRc()
                        // The canvas is saved before the horizontal scale of -1 about the centre.
                        // The helper in the finally block gets the size read before scaling and
                        // runs even if drawing throws.
                        drawContext.getCanvas().save()
                        try {
                            (drawContext.`val$completer` as WeakReference).scale_0AR0LA0(-1.0f, center, 1.0f)
                            DrawScope.`drawImage_gbVJVH8$default`(scope, bitmap, filter)
                        } finally {
                            `PendingValue$$ExternalSyntheticOutline0`.m(drawContext, size)
                        }
                    } else {
                        DrawScope.`drawImage_gbVJVH8$default`(scope, bitmap, filter)
                    }
                }
                Unit
            }

            // Builds a fresh SheetState for each incoming SheetValue, reusing the flag, the two
            // float providers and the value callback from the constructor that takes the flag
            // first.
            3 -> SheetState(
                flag,
                target as () -> Float,
                extra as () -> Float,
                input as SheetValue,
                argument as (SheetValue) -> Boolean,
            )

            else -> shareTargetItems(
                target as List<*>,
                extra as ShareSelection,
                flag,
                argument as MutableState<*>,
                input as LazyListScope,
            )
        }
    }
}
