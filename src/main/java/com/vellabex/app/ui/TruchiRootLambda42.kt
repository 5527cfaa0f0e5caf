/*
 * Packs thirteen different one-argument callbacks into one Function1 class. The constructor stores
 * up to four captured values and a selector byte, and invoke switches on that byte to decide how
 * to read the captures and the argument. Selectors 0 and 6 to 11, and any value not listed,
 * forward to TruchiRootKt or AppInfoCatalog functions with the fields passed in a per-case order.
 * Selectors 1 to 5 run their logic inline: still capture completion, infinite transition frames,
 * mouse wheel animation steps, prefetched item sizing and starting a text input session.
 */
package com.vellabex.app.ui

import androidx.camera.camera2.impl.StillCaptureRequestControl
import androidx.camera.camera2.impl.StillCaptureRequestControl.CaptureRequest
import androidx.camera.camera2.impl.UseCaseCameraRequestControl
import androidx.camera.core.ImageCaptureException
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.ArcSplineKt
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.InfiniteTransition.TransitionAnimationState
import androidx.compose.foundation.`MutatorMutex$mutate$2`
import androidx.compose.foundation.gestures.ForEachGestureKt
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.`ScrollingLogic$nestedScrollScope$1`
import androidx.compose.foundation.lazy.grid.LazyGridMeasureResult
import androidx.compose.foundation.lazy.layout.PrefetchHandleProvider.HandleAndRequestImpl
import androidx.compose.foundation.text.`CoreTextFieldKt$CoreTextField$lambda$18$0$$inlined$onDispose$1`
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.`FocusOwnerImpl$$ExternalSyntheticLambda1`
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import androidx.compose.ui.text.input.TextInputSession

import com.vellabex.app.ShareActivityLambda2
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.ui.screens.MessageUi
import com.vellabex.core.WireKtLambda0
import com.vellabex.core.editor.MediaEdit
import com.vellabex.core.info.AppInfoCatalog

import java.util.ArrayList
import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Ref.FloatRef
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.ObjectRef

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch

/**
 * Each field is an untyped capture whose meaning depends on the selector. For example, f$0 is a
 * Function1 in case 0 but a FloatRef in case 3, so each case casts it its own way. A selector that
 * does not match the stored values fails with a ClassCastException when invoke runs.
 */
class TruchiRootLambda42(
    @JvmField val `f$0`: Any?,
    @JvmField val `f$1`: Any?,
    @JvmField val `f$2`: Any?,
    @JvmField val `f$3`: Any?,
    @JvmField val `$r8$classId`: Byte,
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?): Any? {
        // Any selector not listed, including the 12 set by the two-String constructor, falls to
        // the else branch.
        return when (this.`$r8$classId`.toInt()) {
            // Passes the captures in field order and the argument as the MessageUi, then returns
            // whatever the callee returns.
            0 -> TruchiRootKt.`$r8$lambda$_VJH6RVzYkYqFEaieTM8uXn9KU0`(this.`f$0` as Function1<*, *>, this.`f$1` as ChatEngine, this.`f$2` as String, this.`f$3` as Function0<*>, obj as MessageUi)
            1 -> {
                // Completes a still capture request, retrying it when the capture failed with error code 3
                val control = this.`f$0` as StillCaptureRequestControl
                val deferred = this.`f$1` as Deferred<*>
                val request = this.`f$2` as CaptureRequest
                val requestControl = this.`f$3` as UseCaseCameraRequestControl
                // The argument is the failure, or null when the capture succeeded.
                val error = obj as Throwable?
                if (error is ImageCaptureException && error.mImageCaptureError == 3) {
                    // On the retry path the request's result is not completed here; the retry
                    // block is queued on the control's sequential scope with the control, the
                    // request control and the request.
                    control.threads.sequentialScope.launch(
                        block = `MutatorMutex$mutate$2`(control, requestControl, request, null) as suspend CoroutineScope.() -> Unit
                    )
                } else {
                    val result = request.result
                    if (error != null) {
                        // Cancellation goes through cancelInternal, so the result ends cancelled
                        // rather than failed with an ordinary exception.
                        if (error is CancellationException) {
                            result.cancelInternal(error)
                        } else {
                            result.completeExceptionally(error)
                        }
                    } else {
                        // getCompleted throws if the deferred has not finished, so this path
                        // requires the deferred to be complete by the time the callback runs.
                        result.`makeCompleting$kotlinx_coroutines_core`(deferred.getCompleted())
                    }
                }
                Unit
            }
            2 -> {
                // Frame callback advancing every animation of an infinite transition
                val timeState = this.`f$0` as MutableState<*>
                val transition = this.`f$1` as InfiniteTransition
                val durationScale = this.`f$2` as FloatRef
                val scope = this.`f$3` as CoroutineScope
                val frameTimeNanos = obj as Long
                // When the state holds a State, its value replaces the frame clock as the current
                // time.
                val overrideState = timeState.value as State<*>?
                val timeNanos = if (overrideState != null) (overrideState.value as Number).toLong() else frameTimeNanos
                val animations = transition._animations
                // A restart happens on the first frame, while the start is still Long.MIN_VALUE,
                // or whenever the duration scale in the coroutine context differs from the cached
                // one.
                if (transition.startTimeNanos == Long.MIN_VALUE
                    || durationScale.element != ArcSplineKt.getDurationScale(scope.coroutineContext)) {
                    // The start comes from the real frame time even when an override time is in
                    // use.
                    transition.startTimeNanos = frameTimeNanos
                    val content = animations.content
                    val size = animations.size
                    // Marking every animation makes each one take a new play time offset on the
                    // next frame that advances it.
                    for (index in 0 until size) {
                        (content[index] as TransitionAnimationState<*, *>).startOnTheNextFrame = true
                    }
                    // Caches the scale so the next frame compares against this value.
                    durationScale.element = ArcSplineKt.getDurationScale(scope.coroutineContext)
                }
                val scale = durationScale.element
                if (scale == 0.0f) {
                    // Animations are disabled: jump straight to the target values
                    val content = animations.content
                    val size = animations.size
                    for (index in 0 until size) {
                        val animationState = content[index] as TransitionAnimationState<Any?, *>
                        val targetValue = animationState.animation.mutableTargetValue
                        animationState.`value$delegate`.value = targetValue
                        // Stays true so each animation restarts from its own first frame once the
                        // scale is non-zero again.
                        animationState.startOnTheNextFrame = true
                    }
                } else {
                    // Elapsed time is divided by the scale. For example, start 1_000_000_000, time
                    // 1_500_000_000 and scale 2.0 give 250_000_000 ns, while scale 0.5 would give
                    // 1_000_000_000.
                    val scaledTimeNanos = ((timeNanos - transition.startTimeNanos) / scale).toLong()
                    val content = animations.content
                    val size = animations.size
                    // Stays true for an empty list, which leaves the transition marked as not
                    // running.
                    var allFinished = true
                    for (index in 0 until size) {
                        val animationState = content[index] as TransitionAnimationState<Any?, *>
                        var isFinished = animationState.isFinished
                        if (!isFinished) {
                            animationState.`this$0`.`refreshChildNeeded$delegate`.value = false
                            if (animationState.startOnTheNextFrame) {
                                animationState.startOnTheNextFrame = false
                                // The offset makes this animation's play time start at zero on the
                                // frame where it starts or restarts.
                                animationState.playTimeNanosOffset = scaledTimeNanos
                            }
                            // For example, offset 250_000_000 with scaled time 400_000_000 samples
                            // the animation at 150_000_000 ns.
                            val playTimeNanos = scaledTimeNanos - animationState.playTimeNanosOffset
                            val valueFromNanos = animationState.animation.getValueFromNanos(playTimeNanos)
                            animationState.`value$delegate`.value = valueFromNanos
                            isFinished = animationState.animation.isFinishedFromNanos(playTimeNanos)
                            // A finished animation is skipped on later frames until its isFinished
                            // flag is cleared.
                            animationState.isFinished = isFinished
                        }
                        if (!isFinished) {
                            allFinished = false
                        }
                    }
                    // The transition counts as running while at least one animation is unfinished.
                    transition.`isRunning$delegate`.value = !allFinished
                }
                Unit
            }
            3 -> {
                // Dispatches the animated mouse wheel delta and stops once it is no longer consumed
                val consumed = this.`f$0` as FloatRef
                val logic = this.`f$1` as MouseWheelScrollingLogic
                val nestedScrollScope = this.`f$2` as `ScrollingLogic$nestedScrollScope$1`
                val shouldCancel = this.`f$3` as ShareActivityLambda2
                // The scope's value is the total distance animated so far, and consumed holds how
                // much of it has already been dispatched.
                val scope = obj as AnimationScope<*, *>
                // For example, an animated value of 30 with 20 consumed gives a delta of 10 to
                // dispatch this frame.
                val delta = (scope.`value$delegate`.value as Number).toFloat() - consumed.element
                // A delta that isLowScrollingDelta reports as low is not dispatched and carries
                // into the next frame's delta, because consumed is not advanced.
                if (!ForEachGestureKt.isLowScrollingDelta(delta)) {
                    // dispatchMouseWheelScroll returns the amount taken. A remainder that is not
                    // low means the scroll did not take the whole delta, so the animation stops
                    // without advancing consumed.
                    if (!ForEachGestureKt.isLowScrollingDelta(delta - logic.dispatchMouseWheelScroll(nestedScrollScope, delta))) {
                        scope.cancelAnimation()
                        return Unit
                    }
                    consumed.element += delta
                }
                // The captured predicate sees the running total after each frame and can stop the
                // animation early.
                if (shouldCancel.invoke(consumed.element) as Boolean) {
                    scope.cancelAnimation()
                }
                Unit
            }
            4 -> {
                // Sums the main axis size of the precomposed placeables of a prefetched item
                val sizes = this.`f$0` as MutableList<Int>?
                val index = this.`f$1` as IntRef
                val items = this.`f$2` as List<*>
                val measureResult = this.`f$3` as LazyGridMeasureResult
                val handle = obj as HandleAndRequestImpl
                // A handle without precompose data counts as zero placeables and adds a size of 0.
                val placeablesCount = handle.precomposeHandle?.placeablesCount ?: 0
                var mainAxisSize = 0
                for (placeable in 0 until placeablesCount) {
                    val orientation = measureResult.orientation
                    val precomposeHandle = handle.precomposeHandle
                    // The packed size holds width in the high 32 bits and height in the low 32
                    // bits. A vertical grid therefore reads the low half and a horizontal one the
                    // high half: 0x00000064_000000C8 gives 200 vertically and 100 horizontally.
                    val size: Long = if (orientation == Orientation.Vertical) {
                        0xffffffffL and (precomposeHandle?.getSize_YEO4UFw(placeable) ?: 0L)
                    } else {
                        (precomposeHandle?.getSize_YEO4UFw(placeable) ?: 0L) shr 32
                    }
                    // Sums the main-axis extent of every placeable of the item.
                    mainAxisSize += size.toInt()
                }
                // A null list skips recording, but the index still advances.
                sizes?.add(mainAxisSize)
                // The index stops at items.size, so callbacks after the last item leave it there.
                if (index.element != items.size) {
                    index.element++
                }
                Unit
            }
            5 -> {
                // Starts a text input session while the text field has focus
                val state = this.`f$0` as LegacyTextFieldState
                val service = this.`f$1` as TextInputService
                val value = this.`f$2` as TextFieldValue
                val options = this.`f$3` as ImeOptions
                // Without focus no session is started, but the dispose object is still returned.
                if (state.hasFocus) {
                    val processor = state.processor
                    val onValueChange = state.onValueChange
                    val onImeActionPerformed = state.onImeActionPerformed
                    // The reference starts empty because the edit command callback must exist
                    // before the session does; it is filled once the session is created below.
                    val sessionRef = ObjectRef<TextInputSession>()
                    val onEditCommand = `FocusOwnerImpl$$ExternalSyntheticLambda1`(processor, onValueChange, sessionRef)
                    val platformTextInputService = service.platformTextInputService
                    // Input starts on the platform service before the session object wrapping it
                    // is created.
                    platformTextInputService.startInput(value, options, onEditCommand, onImeActionPerformed)
                    val session = TextInputSession(service, platformTextInputService)
                    // Storing the session in the service and in the state lets other code find and
                    // end it later.
                    service._currentInputSession.set(session)
                    sessionRef.element = session
                    state.inputSession = session
                }
                // Returned as the disposable effect's cleanup object.
                `CoreTextFieldKt$CoreTextField$lambda$18$0$$inlined$onDispose$1`()
            }
            // The captures are passed out of field order here: f$1 and f$2 first, then f$0 and
            // f$3.
            6 -> TruchiRootKt.`$r8$lambda$29n1EPLiF1yTVxZ_cw4py_O6OSE`(this.`f$1` as ChatEngine, this.`f$2` as String, this.`f$0` as MutableState<*>, this.`f$3` as MutableState<*>, obj as String)
            7 -> TruchiRootKt.`$r8$lambda$agaSI3K87q0JK5iHU32251b53A8`(this.`f$1` as MessageUi, this.`f$0` as Function1<*, *>, this.`f$2` as MutableState<*>, this.`f$3` as MutableState<*>, obj as MessageUi)
            // f$3 supplies the MessageUi here and is passed second, ahead of the engine and the
            // String.
            8 -> TruchiRootKt.`$r8$lambda$zeHez_4kwR5tmMrMqmfGwaAkgSw`(this.`f$0` as Function1<*, *>, this.`f$3` as MessageUi, this.`f$1` as ChatEngine, this.`f$2` as String, obj as String)
            // The ArrayList stored in f$0 is passed third, after the engine and the String.
            9 -> TruchiRootKt.`$r8$lambda$RmwA_dmOR6iONJaZBmcQBb39B8M`(this.`f$1` as ChatEngine, this.`f$2` as String, this.`f$0` as ArrayList<*>, this.`f$3` as MutableState<*>, obj as MessageUi)
            // The function in f$3 is passed second, between the engine and the two states.
            10 -> TruchiRootKt.`$r8$lambda$NC0eAzgMoqZdL58nIWaPDbWHXqg`(this.`f$1` as ChatEngine, this.`f$3` as Function0<*>, this.`f$0` as MutableState<*>, this.`f$2` as MutableState<*>, obj as MediaEdit)
            // The MessageUi in f$0 is passed third, after the engine and the String.
            11 -> TruchiRootKt.`$r8$lambda$gQ6mA_rMQRYzTP8ecU32xHg_xnk`(this.`f$1` as ChatEngine, this.`f$2` as String, this.`f$0` as MessageUi, this.`f$3` as MutableState<*>, obj as String)
            else -> AppInfoCatalog.Companion.`$r8$lambda$cY7EeYhLQaJh6LkxjpioZEbSZoM`(this.`f$2` as String, this.`f$1` as String, this.`f$0` as Function1<*, *>, this.`f$3` as WireKtLambda0, obj as Int?)
        }
    }

    /**
     * Builds selector 10, with the first state in f$0 and the second in f$2, matching the order
     * case 10 reads them.
     */
    constructor(engine: ChatEngine, function: Function0<*>, state: MutableState<*>, state1: MutableState<*>) :
        this(state, engine, state1, function, 10.toByte())

    /**
     * Takes the selector from the caller. The layout suits cases with a ChatEngine in f$1, a
     * String in f$2 and a MutableState in f$3, such as 6, 9 and 11.
     */
    constructor(engine: ChatEngine, str: String, obj: Any?, state: MutableState<*>, classId: Byte) :
        this(obj, engine, str, state, classId)

    /**
     * Builds selector 7, with the function in f$0 and the MessageUi in f$1.
     */
    constructor(ui: MessageUi, function: Function1<*, *>, state: MutableState<*>, state1: MutableState<*>) :
        this(function, ui, state, state1, 7.toByte())

    /**
     * Stores the two Strings swapped, and the else branch reads f$2 before f$1, so they reach
     * AppInfoCatalog in the order given here.
     */
    constructor(str: String, str1: String, function: Function1<*, *>, wireLambda: WireKtLambda0) :
        this(function, str1, str, wireLambda, 12.toByte())

    /**
     * Builds selector 4; the list becomes f$0, so case 4 appends each prefetched item's size to
     * it.
     */
    constructor(list: ArrayList<*>, ref: IntRef, list1: List<*>, i: Int, result: LazyGridMeasureResult) :
        this(list, ref, list1, result, 4.toByte())

    /**
     * Builds selector 8, moving the MessageUi into f$3.
     */
    constructor(function: Function1<*, *>, ui: MessageUi, engine: ChatEngine, str: String) :
        this(function, engine, str, ui, 8.toByte())
}
