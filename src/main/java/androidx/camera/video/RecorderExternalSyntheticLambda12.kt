/*
 * Pairs an int value (f$1) with a target object (f$0) and dispatches on the byte id. Each case
 * casts the target to the type its id expects and hands it the int. The cases cover a Recorder's
 * video-source state change, capture cancellation and progress callbacks, and rotation updates for
 * use cases and a CameraController. They also cover resizing a BufferedAudioStream buffer, freeing
 * an encoder input buffer, an IntConsumer, an audio session id update, and running a Runnable at a
 * given thread priority. The three-argument constructor takes any id, while the two-argument one
 * always sets id 2.
 */
package androidx.camera.video

import android.os.Looper
import androidx.camera.core.`CameraState$Type$EnumUnboxingLocalUtility`
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.`MetadataImageReader$1`
import androidx.camera.core.`RotationProvider$ListenerWrapper`
import androidx.camera.core.UseCase
import androidx.camera.core.imagecapture.AutoValue_TakePictureRequest
import androidx.camera.core.imagecapture.ProcessingRequest
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.video.internal.audio.BufferedAudioStream
import androidx.camera.video.internal.encoder.EncoderImpl
import androidx.camera.video.internal.encoder.`EncoderImpl$MediaCodecCallback`
import androidx.camera.view.CameraController
import androidx.camera.view.`PendingValue$$ExternalSyntheticOutline0`
import androidx.compose.ui.node.RulerTrackingMap
import androidx.media3.common.util.SystemHandlerWrapper
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.`ExoPlayerImpl$$ExternalSyntheticLambda17`
import androidx.media3.exoplayer.`ExoPlayerImpl$$ExternalSyntheticLambda23`
import androidx.media3.exoplayer.`ExoPlayerImpl$ComponentListener`
import androidx.media3.exoplayer.audio.`AudioRendererEventListener$EventDispatcher`
import androidx.media3.transformer.FallbackListener
import java.util.concurrent.Future
import java.util.function.IntConsumer
import kotlin.uuid.UuidKt
import okhttp3.`Cookie$Companion`
import okio.`Buffer$$ExternalSyntheticBUOutline0`

/** Runs one of several tasks taking an int value, chosen by [`$r8$classId`]. */
class `Recorder$$ExternalSyntheticLambda12` : Runnable {
    @JvmField
    val `$r8$classId`: Byte

    @JvmField
    val `f$1`: Int

    @JvmField
    val `f$0`: Any?

    constructor(priority: Int, runnable: Runnable?) {
        // The priority constructor: run sets the thread priority to the given value and then runs
        // the wrapped runnable on the same thread.
        `$r8$classId` = 2
        `f$1` = priority
        `f$0` = runnable
    }

    override fun run() {
        // Every case reads the same two captures and differs only in how it casts and uses the
        // target.
        val value = `f$1`
        val target = `f$0`
        when (`$r8$classId`.toInt()) {
            0 -> {
                val recorder = target as Recorder
                // The new state is written before the comparison, so a repeated state is still
                // stored; only an actual change triggers the handling below.
                val previousSourceState = recorder.mSourceState
                recorder.mSourceState = value
                if (previousSourceState != value) {
                    UuidKt.d(
                        "Recorder",
                        "Video source has transitioned to state: " +
                            `PendingValue$$ExternalSyntheticOutline0`.`stringValueOf$4`(value)
                    )
                    if (value == 3) {
                        // Without an active surface, any setup task has its retry canceled and is
                        // dropped, and then a reset is requested.
                        if (recorder.mActiveSurface == null) {
                            val setupVideoTask: `Recorder$SetupVideoTask`? = recorder.mSetupVideoTask
                            if (setupVideoTask != null) {
                                // mIsFailedRetryCanceled ensures the retry is canceled only once;
                                // cancel(false) does not interrupt a retry that is already
                                // running.
                                if (!setupVideoTask.mIsFailedRetryCanceled) {
                                    setupVideoTask.mIsFailedRetryCanceled = true
                                    val retryFuture: Future<*>? = setupVideoTask.mRetryFuture
                                    if (retryFuture != null) {
                                        retryFuture.cancel(false)
                                        setupVideoTask.mRetryFuture = null
                                    }
                                }
                                recorder.mSetupVideoTask = null
                            }
                            recorder.requestReset(false)
                        } else {
                            // With an active surface, the reset is deferred. The flag blocks the
                            // pending-recording start in Recorder$$ExternalSyntheticLambda1, and
                            // any in-progress recording gets internal error 4.
                            recorder.mNeedsResetBeforeNextStart = true
                            val inProgressRecording: AutoValue_Recorder_RecordingRecord? = recorder.mInProgressRecording
                            if (inProgressRecording != null) {
                                recorder.onInProgressRecordingInternalError(inProgressRecording, 4, null)
                            }
                        }
                    } else if (value == 2) {
                        val sourceNonStreamingTimeout: Future<*>? = recorder.mSourceNonStreamingTimeout
                        // The encoder is told its source stopped only if the timeout future could
                        // still be canceled; when cancel returns false, nothing is sent from here.
                        if (sourceNonStreamingTimeout != null && sourceNonStreamingTimeout.cancel(false)) {
                            val videoEncoder: EncoderImpl? = recorder.mVideoEncoder
                            if (videoEncoder != null) {
                                Recorder.notifyEncoderSourceStopped(videoEncoder)
                            }
                        }
                    }
                } else {
                    UuidKt.d(
                        "Recorder",
                        "Video source transitions to the same state: " +
                            `PendingValue$$ExternalSyntheticOutline0`.`stringValueOf$4`(value)
                    )
                }
            }
            1 -> (target as CameraCaptureCallback).onCaptureCancelled(value)
            2 -> {
                val runnable = target as Runnable
                // setThreadPriority applies to the calling thread, so the new priority stays in
                // effect after the runnable returns.
                android.os.Process.setThreadPriority(value)
                runnable.run()
            }
            3 -> {
                val wrapper = target as `RotationProvider$ListenerWrapper`
                // Rotation is forwarded only while the wrapper is enabled; while it is disabled,
                // the value is dropped.
                if (wrapper.enabled.get()) {
                    (wrapper.listener.`f$0` as UseCase).onProviderRotationChanged(value)
                }
            }
            4 -> {
                val composition =
                    ((target as `MetadataImageReader$1`).`this$0` as FallbackListener).composition as ProcessingRequest?
                if (composition != null) {
                    composition.onCaptureProcessProgressed(value)
                }
            }
            5 -> (target as AutoValue_TakePictureRequest).inMemoryCallback.onCaptureProcessProgressed(value)
            6 -> {
                val stream = target as BufferedAudioStream
                val previousBufferSize = stream.mBufferSize
                // Nothing changes when the value equals the current size. Otherwise the size is
                // rounded down to whole frames; for example, 1030 with 4 bytes per frame becomes
                // 1028.
                if (previousBufferSize != value) {
                    val bytesPerFrame = stream.mBytesPerFrame
                    stream.mBufferSize = value / bytesPerFrame * bytesPerFrame
                    UuidKt.d(
                        "BufferedAudioStream",
                        "Update buffer size from " + previousBufferSize + " to " + stream.mBufferSize
                    )
                }
            }
            7 -> {
                val callback = target as `EncoderImpl$MediaCodecCallback`
                val encoder: EncoderImpl = callback.`this$0`
                // Once the callback is stopped, freed input indexes are ignored with a warning.
                if (callback.mStopped) {
                    UuidKt.w(encoder.mTag, "Receives input frame after codec is reset.")
                } else {
                    when (`CameraState$Type$EnumUnboxingLocalUtility`.ordinal(encoder.mState)) {
                        // In ordinals 0, 7 and 8 the index is dropped silently; in ordinals 1 to 6
                        // it is queued and paired with any waiting acquisitions.
                        0, 7, 8 -> {
                        }
                        1, 2, 3, 4, 5, 6 -> {
                            // The index must be queued before matching, so that
                            // matchAcquisitionsAndFreeBufferIndexes can hand it out.
                            encoder.mFreeInputBufferIndexQueue.offer(value)
                            encoder.matchAcquisitionsAndFreeBufferIndexes()
                        }
                        else -> `Buffer$$ExternalSyntheticBUOutline0`.`m$1`(
                            "Unknown state: " + `PendingValue$$ExternalSyntheticOutline0`.`stringValueOf$6`(encoder.mState)
                        )
                    }
                }
            }
            8 -> {
                val wrapper = target as androidx.camera.view.`RotationProvider$ListenerWrapper`
                if (wrapper.mEnabled.get()) {
                    val controller: CameraController = wrapper.mListener.`f$0`
                    // The rotation is stored on the controller first and then pushed to image
                    // analysis, image capture and video capture. Analysis and video do follow-up
                    // work only when their setter reports a change.
                    controller.mLastKnownRotation = value
                    val imageAnalysis: ImageAnalysis = controller.mImageAnalysis
                    if (imageAnalysis.setTargetRotationInternal(value)) {
                        imageAnalysis.tryUpdateRelativeRotation()
                    }
                    controller.mImageCapture.setTargetRotation(value)
                    val videoCapture: VideoCapture<*> = controller.mVideoCapture
                    if (videoCapture.setTargetRotationInternal(value)) {
                        videoCapture.`sendTransformationInfoIfReady$1`()
                    }
                }
            }
            9 -> (target as IntConsumer).accept(value)
            else -> {
                val listener: `ExoPlayerImpl$ComponentListener` = (target as `AudioRendererEventListener$EventDispatcher`).listener
                val deviceDebugInfo: String? = Util.DEVICE_DEBUG_INFO
                val audioSessionIdState: RulerTrackingMap = listener.`this$0`.audioSessionIdState
                val audioSessionIdListener = `ExoPlayerImpl$$ExternalSyntheticLambda17`(value, 2.toByte())
                // checkState is given whether the current thread runs the looper of the state's
                // handler.
                `Cookie$Companion`.checkState(
                    Looper.myLooper() === (audioSessionIdState.values as SystemHandlerWrapper).handler.looper
                )
                // The counter is bumped and the listener task queued before
                // updateStateInForeground stores the new value.
                audioSessionIdState.size++
                audioSessionIdState.runInBackground(
                    `ExoPlayerImpl$$ExternalSyntheticLambda23`(audioSessionIdState, audioSessionIdListener, 2.toByte())
                )
                val previousValue = audioSessionIdState.layoutNodes as Int?
                audioSessionIdState.updateStateInForeground(value)
            }
        }
    }

    /**
     * The general constructor, used for every id except the priority one. The id is not checked
     * here, so any value other than 0 to 9 reaches the last case of run.
     */
    constructor(target: Any?, value: Int, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = target
        `f$1` = value
    }
}
