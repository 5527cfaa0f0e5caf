/*
 * Lets one function object stand in for many different callbacks. The constructors store up to
 * four captured values and a selector byte. invoke casts the slots back to the types the chosen
 * branch needs and combines them with the incoming argument. Some branches do their work inline:
 * they settle a camera still-capture request, step an infinite transition's animations for one
 * frame, feed mouse-wheel animation deltas into scrolling, sum prefetched item sizes, or start a
 * text input session. The other branches forward to top-level handlers. Because each secondary
 * constructor fixes its own slot order, the meaning of a slot depends on the selector, and a value
 * in the wrong slot fails with a ClassCastException only when the callback runs.
 */
package com.vellabex.app.ui

import androidx.camera.camera2.impl.StillCaptureRequestControl
import androidx.camera.camera2.impl.StillCaptureRequestControl.CaptureRequest
import androidx.camera.camera2.impl.UseCaseCameraRequestControl
import androidx.camera.core.ImageCaptureException
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.getDurationScale
import androidx.compose.foundation.`MutatorMutex$mutate$2`
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.`ScrollingLogic$nestedScrollScope$1`
import androidx.compose.foundation.gestures.isLowScrollingDelta
import androidx.compose.foundation.lazy.grid.LazyGridMeasureResult
import androidx.compose.foundation.lazy.layout.PrefetchHandleProvider.HandleAndRequestImpl
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.`FocusOwnerImpl$$ExternalSyntheticLambda1`
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import androidx.compose.ui.text.input.TextInputSession
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.ui.screens.MessageUi
import com.vellabex.core.editor.MediaEdit
import com.vellabex.core.info.AppInfoCatalog
import java.util.ArrayList
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch

// [classId] selects which callback an instance runs; the four slots hold its captured values.
class TruchiRootLambda39 : (Any?) -> Any? {

    /**
     * Branches 0 to 11 are matched explicitly. Every other value, including the 12 set by one
     * secondary constructor, falls to the final AppInfoCatalog branch.
     */
    val classId: Byte
    /**
     * The slots are untyped, and their meaning shifts with the selector. For example, first is the
     * callback lambda for selectors 7, 8 and 12 but the String state for selector 10.
     */
    val first : Any?
    val second: Any?
    val third : Any?
    val fourth: Any?

    constructor(
        first : Any?,
        second: Any?,
        third : Any?,
        fourth: Any?,
        classId: Byte,
    ) {
        // The values are stored unchanged. Nothing checks them against what the selected branch
        // will cast, so a mismatch only surfaces in invoke.
        this.classId = classId
        this.first  = first
        this.second = second
        this.third  = third
        this.fourth = fourth
    }

    /**
     * Builds selector 7 with the lambda in first and the message in second. Branch 7 reads second
     * before first when calling onMessagePicked.
     */
    constructor(ui: MessageUi, lambda: (Any?) -> Any?, s1: MutableState<List<String>>, s2: MutableState<*>) : this(classId = 7, first = lambda, second = ui, third = s1, fourth = s2)
    /**
     * Builds selector 12, which is handled by the fallback branch. That branch passes third (s)
     * before second (text) to onInfoEntry.
     */
    constructor(s: String, text: String, lambda: (Any?) -> Any?, baseline: Function<*>) : this(classId = 12, first = lambda, second = text, third = s, fourth = baseline)
    /**
     * Builds selector 10 with the String state in first and the callback in fourth. Branch 10
     * reorders them to engine, callback, String state, Boolean state.
     */
    constructor(engine: ChatEngine, lambda: () -> Any?, s1: MutableState<Boolean>, s2: MutableState<String>) : this(classId = 10, first = s2, second = engine, third = s1, fourth = lambda)
    /**
     * Builds selector 4 with the optional size list in first, the counter in second, the list
     * whose size caps the counter in third, and the grid result in fourth.
     */
    constructor(s: ArrayList<Int>?, ref: Ref.IntRef, all: List<*>, requiredSize: Int, itemProvider: LazyGridMeasureResult) : this(classId = 4, first = s, second = ref, third = all, fourth = itemProvider)
    /**
     * Builds selector 8 with the message in fourth. Branch 8 moves it to second place, after the
     * lambda, when calling onMessageTextAction.
     */
    constructor(lambda: (Any?) -> Any?, ui: MessageUi, engine: ChatEngine, deviceId: String) : this(classId = 8, first = lambda, second = engine, third = deviceId, fourth = ui)
    /**
     * The caller picks the selector. This slot layout (value, engine, id, state) is the one read
     * by branches 6, 9 and 11.
     */
    constructor(engine: ChatEngine, deviceId: String, value: Any?, state: MutableState<*>, classId: Byte) : this(classId = classId, first = value, second = engine, third = deviceId, fourth = state)

    /**
     * Each branch casts the slots and uses p1 as its own argument. Branches return the handler's
     * result, Unit for most inline work, or the dispose result for selector 5.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            // Selector 0 has no dedicated constructor, so it is built through the primary one with
            // the lambda, engine, string and callback in slot order.
            0.toByte() -> onMessageAction(
                first as (Any?) -> Any?,
                second as ChatEngine,
                third as String,
                fourth as () -> Any?,
                p1 as MessageUi,
            )
            // p1 is the failure of a capture attempt, or null when the attempt succeeded.
            1.toByte() -> run {
                val control = first as StillCaptureRequestControl
                val deferred = second as Deferred<*>
                val request = third as CaptureRequest
                val requestControl = fourth as UseCaseCameraRequestControl
                val throwable = p1 as Throwable?

                // Error code 3 is retried on the sequential scope; any other outcome settles the request.
                if (throwable is ImageCaptureException &&
                    throwable.mImageCaptureError == 3
                ) {
                    // The block gets the same control and request, and request.result is not
                    // touched on this path. The result therefore stays open for that later work to
                    // settle.
                    control.threads.sequentialScope.launch(
                        block = `MutatorMutex$mutate$2`(control, requestControl, request, null)
                            as suspend CoroutineScope.() -> Unit,
                    )
                } else {
                    val result = request.result
                    if (throwable != null) {
                        // A cancellation cancels the result instead of failing it, so anyone
                        // waiting sees a cancellation rather than an error.
                        if (throwable is CancellationException) {
                            result.cancelInternal(throwable)
                        } else {
                            result.completeExceptionally(throwable)
                        }
                    } else {
                        // getCompleted throws if the deferred has not finished, so this path
                        // relies on the deferred being complete whenever p1 is null.
                        result.makeCompleting(deferred.getCompleted())
                    }
                }
                Unit
            }
            // Runs once per frame with p1 as the frame time in nanoseconds.
            2.toByte() -> run {
                val state = first as MutableState<*>
                val transition = second as InfiniteTransition
                val ref = third as Ref.FloatRef
                val scope = fourth as CoroutineScope
                val frameTimeNanos = p1 as Long
                // If the state holds a State, that State's value replaces the frame clock as the
                // current time. Otherwise the frame time is used.
                val playTimeSource = state.value as State<*>?
                val now = if (playTimeSource != null) (playTimeSource.value as Number).toLong() else frameTimeNanos
                val animations = transition._animations

                // Timing restarts on the first frame, when the start is still Long.MIN_VALUE. It
                // also restarts when the duration scale in the coroutine context differs from the
                // one stored in ref.
                if (transition.startTimeNanos == Long.MIN_VALUE ||
                    ref.element != getDurationScale(scope.coroutineContext)
                ) {
                    transition.startTimeNanos = frameTimeNanos
                    // Every animation is flagged so that it re-anchors its offset on the next
                    // stepped frame.
                    val content = animations.content
                    for (i in 0 until animations.size) {
                        (content[i] as InfiniteTransition.TransitionAnimationState<*, *>).startOnTheNextFrame = true
                    }
                    // The new scale is remembered so that the next frame can detect a further
                    // change.
                    ref.element = getDurationScale(scope.coroutineContext)
                }

                val durationScale = ref.element
                if (durationScale == 0f) {
                    // Animations are disabled: jump straight to the target values.
                    val content = animations.content
                    for (i in 0 until animations.size) {
                        val animationState = content[i] as InfiniteTransition.TransitionAnimationState<Any?, AnimationVector>
                        animationState.value = animationState.animation.mutableTargetValue
                        animationState.startOnTheNextFrame = true
                    }
                } else {
                    // Play time is divided by the scale. For example, 2,000,000 ns after start
                    // with scale 2 gives a playTime of 1,000,000 ns, so animations run at half
                    // speed.
                    val playTime = ((now - transition.startTimeNanos) / durationScale).toLong()
                    val content = animations.content
                    var allFinished = true
                    for (i in 0 until animations.size) {
                        val animationState = content[i] as InfiniteTransition.TransitionAnimationState<Any?, AnimationVector>
                        var isFinished = animationState.isFinished
                        if (!isFinished) {
                            transition.refreshChildNeeded = false
                            // An animation that has just started anchors its offset to the current
                            // play time, so its own clock begins at zero.
                            if (animationState.startOnTheNextFrame) {
                                animationState.startOnTheNextFrame = false
                                animationState.playTimeNanosOffset = playTime
                            }
                            val animationPlayTime = playTime - animationState.playTimeNanosOffset
                            animationState.value = animationState.animation.getValueFromNanos(animationPlayTime)
                            isFinished = animationState.animation.isFinishedFromNanos(animationPlayTime)
                            animationState.isFinished = isFinished
                        }
                        // A finished animation is skipped without being stepped, but it still
                        // counts when deciding whether all have finished.
                        if (!isFinished) allFinished = false
                    }
                    // isRunning stays true while any animation is unfinished. An empty animation
                    // list sets it to false.
                    transition.isRunning = !allFinished
                }
                Unit
            }
            // Steps a mouse-wheel scroll animation. ref holds how much of the animated value has
            // already been dispatched.
            3.toByte() -> run {
                val ref = first as Ref.FloatRef
                val scroll = second as MouseWheelScrollingLogic
                val nestedScope = third as `ScrollingLogic$nestedScrollScope$1`
                val shouldStop = fourth as (Float) -> Boolean
                val request = p1 as AnimationScope<*, *>
                // delta is the part not yet dispatched. For example, a value of 30 with 20 already
                // applied gives a delta of 10.
                val delta = (request.value as Number).toFloat() - ref.element

                // A delta below the low-scrolling threshold is neither dispatched nor added to
                // ref.
                if (!isLowScrollingDelta(delta)) {
                    // If the part the scroll did not consume is itself not low, the animation is
                    // cancelled and ref is not advanced.
                    if (!isLowScrollingDelta(delta - scroll.dispatchMouseWheelScroll(nestedScope, delta))) {
                        request.cancelAnimation()
                        return Unit
                    }
                    ref.element += delta
                }
                // shouldStop sees the total dispatched so far and can end the animation early.
                if (shouldStop(ref.element)) {
                    request.cancelAnimation()
                }
                Unit
            }
            // Sums the main-axis sizes of the precomposed placeables for one prefetch request.
            4.toByte() -> {
                val value = first as ArrayList<Int>?
                val availableWidth = second as Ref.IntRef
                val contentVisibleRange = third as List<*>
                val keyInfo = fourth as LazyGridMeasureResult
                val request = p1 as HandleAndRequestImpl
                // Without a precompose handle the count is 0, so a 0 is still appended.
                val span = request.precomposeHandle?.placeablesCount ?: 0
                var top = 0

                for (i in 0 until span) {
                    val handle = request.precomposeHandle
                    // Heights are summed for vertical grids and widths otherwise. For example,
                    // placeables 40 and 60 tall in a vertical grid give 100.
                    top += if (keyInfo.orientation == Orientation.Vertical) {
                        handle?.getSize(i)?.height ?: 0
                    } else {
                        handle?.getSize(i)?.width ?: 0
                    }
                }

                // A null list skips recording, but the counter below still advances.
                value?.add(top)
                // Each call increments the counter unless it already equals the size of the list
                // in third.
                if (availableWidth.element != contentVisibleRange.size) availableWidth.element++
                Unit
            }
            // p1 is the effect scope. A dispose handler is registered whether or not a session
            // starts.
            5.toByte() -> {
                val text = first as LegacyTextFieldState
                val role = second as TextInputService
                val source = third as TextFieldValue
                val imeOptions = fourth as ImeOptions
                val cleanup = p1 as DisposableEffectScope

                if (text.hasFocus) {
                    val processor = text.processor
                    val update = text.onValueChange
                    val nudge = text.onImeActionPerformed
                    // The callback object gets the ref before it is filled, so it can reach the
                    // session only after the assignment below.
                    val sessionRef = Ref.ObjectRef<TextInputSession>()
                    val session = `FocusOwnerImpl$$ExternalSyntheticLambda1`(processor, update, sessionRef)
                    val service = role.platformTextInputService
                    service.startInput(source, imeOptions, session, nudge)
                    val input = TextInputSession(role, service)
                    // The new session is recorded both as the service's current session and on the
                    // field state.
                    role._currentInputSession.set(input)
                    sessionRef.element = input
                    text.inputSession = input
                }

                // The handler is empty, so disposing this effect does not stop the session started
                // above.
                cleanup.onDispose { }
            }
            // Reads the layout from the engine/id constructor: the text state from first, the flag
            // state from fourth, and p1 as the submitted String.
            6.toByte() -> onTextSubmitted(
                second as ChatEngine,
                third as String,
                first as MutableState<String>,
                fourth as MutableState<Boolean>,
                p1 as String,
            )
            // Reads the layout from the selector-7 constructor, with p1 as the message picked.
            7.toByte() -> onMessagePicked(
                second as MessageUi,
                first as (Any?) -> Unit,
                third as MutableState<List<String>>,
                fourth as MutableState<*>,
                p1 as MessageUi,
            )
            // Reads the layout from the selector-8 constructor, with p1 as a String.
            8.toByte() -> onMessageTextAction(
                first as (Any?) -> Unit,
                fourth as MessageUi,
                second as ChatEngine,
                third as String,
                p1 as String,
            )
            // Reads the engine/id layout with a list in first and a Long state in fourth.
            9.toByte() -> onMessageListAction(
                second as ChatEngine,
                third as String,
                first as ArrayList<*>,
                fourth as MutableState<Long>,
                p1 as MessageUi,
            )
            // Reads the selector-10 layout, with p1 as the MediaEdit to apply.
            10.toByte() -> onMediaEdited(
                second as ChatEngine,
                fourth as () -> Unit,
                first as MutableState<String>,
                third as MutableState<Boolean>,
                p1 as MediaEdit,
            )
            // Reads the engine/id layout with a message in first. Any selector not matched so far
            // falls to the next branch, which passes p1 as a nullable Int.
            11.toByte() -> onMessageTextEdited(
                second as ChatEngine,
                third as String,
                first as MessageUi,
                fourth as MutableState<Boolean>,
                p1 as String,
            )
            else -> AppInfoCatalog.onInfoEntry(
                third as String,
                second as String,
                first as (Any?) -> Unit,
                fourth as Function<*>,
                p1 as Int?,
            )
        }
    }
}
