/*
 * Wraps a Recorder in a Runnable that performs one of two tasks, picked by the byte given at
 * construction. With id 0 it reads the recorder's state under mLock and decides on one of three
 * outcomes for the pending recording: start it, finalize it with an error, or leave it queued. The
 * start or finalize call then runs after the lock is released. With any other id it runs
 * configuration again, using the surface request and timebase stored by the last configuration.
 */
package androidx.camera.video

import androidx.camera.core.SurfaceRequest
import kotlin.uuid.UuidKt
import okio.`Buffer$$ExternalSyntheticBUOutline0`

/**
 * Runs one of two [Recorder] tasks, chosen by [`$r8$classId`]: servicing the pending
 * recording (0) or retrying the configuration with the latest surface request (any other value).
 */
class `Recorder$$ExternalSyntheticLambda1`(recorder: Recorder, classId: Byte) : Runnable {
    @JvmField
    val `$r8$classId`: Byte = classId

    /**
     * The recorder that both tasks read and change; it is set once at construction.
     */
    @JvmField
    val `f$0`: Recorder = recorder

    override fun run() {
        val recorder = `f$0`
        when (`$r8$classId`.toInt()) {
            0 -> {
                // The decision is captured in these locals inside the lock, so that startRecording
                // or finalizePendingRecording can run after mLock is released.
                var recordToStart: AutoValue_Recorder_RecordingRecord? = null
                var recordToFinalize: AutoValue_Recorder_RecordingRecord? = null
                var startPaused = false
                var finalizeError = 0
                // The state, source state, active and pending records and reset flag are read
                // together under mLock, so the choice below works from one consistent snapshot.
                synchronized(recorder.mLock) {
                    UuidKt.d("Recorder", "tryServicePendingRecording on state: " + recorder.mState)
                    val ordinal = recorder.mState.ordinal
                    // Only state ordinals 1 and 2 service a pending recording; in any other state
                    // nothing is started or finalized.
                    if (ordinal == 1 || ordinal == 2) {
                        // Ordinal 1 starts the recording unpaused and ordinal 2 starts it paused.
                        startPaused = ordinal != 1
                        // The finalize branch is taken only when the source state is 3, there is
                        // no active record and no reset is pending; every other combination goes
                        // to the start path.
                        if (recorder.mSourceState != 3 || recorder.mActiveRecordingRecord != null || recorder.mNeedsResetBeforeNextStart) {
                            // An active record or a pending reset blocks the start; the pending
                            // record stays queued and only a warning is logged.
                            if (recorder.mActiveRecordingRecord == null && !recorder.mNeedsResetBeforeNextStart) {
                                // Without a video encoder nothing is started yet, and the pending
                                // record remains for a later pass.
                                if (recorder.mVideoEncoder != null) {
                                    recordToStart = recorder.makePendingRecordingActiveLocked(recorder.mState)
                                }
                            } else {
                                UuidKt.w(
                                    "Recorder",
                                    "PendingRecording is not handled, active recording = " +
                                        recorder.mActiveRecordingRecord + ", need reset flag = " +
                                        recorder.mNeedsResetBeforeNextStart
                                )
                            }
                        } else {
                            // With mSourceState 3 and nothing blocking, the pending record is
                            // taken and cleared before the state is restored, so it is finalized
                            // once, with error 4.
                            recordToFinalize = recorder.mPendingRecordingRecord
                            recorder.mPendingRecordingRecord = null
                            recorder.restoreNonPendingState()
                            val pendingStates: Set<*>? = Recorder.PENDING_STATES
                            finalizeError = 4
                        }
                    }
                }
                val started = recordToStart
                val finalized = recordToFinalize
                // The two branches above are exclusive, so at most one of these calls runs; when
                // neither local is set, the task ends without side effects.
                if (started != null) {
                    recorder.startRecording(started, startPaused)
                } else if (finalized != null) {
                    recorder.finalizePendingRecording(finalized, finalizeError)
                }
            }
            else -> {
                // This retry reuses the request and timebase stored by the last configuration and
                // passes false, whereas the surface-request task passes true.
                val latestSurfaceRequest: SurfaceRequest? = recorder.mLatestSurfaceRequest
                if (latestSurfaceRequest != null) {
                    recorder.configureInternal(latestSurfaceRequest, recorder.mVideoSourceTimebase, false)
                } else {
                    // With no stored surface request there is nothing to reconfigure, so the
                    // message goes to this helper instead.
                    `Buffer$$ExternalSyntheticBUOutline0`.m("surface request is required to retry initialization." as Any)
                }
            }
        }
    }
}
