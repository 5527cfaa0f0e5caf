/*
 * Packs up to three object arguments and one boolean into a Runnable whose behavior depends on the
 * constructor that built it. Each constructor writes its own id and spreads its arguments over f$0
 * to f$3, and run casts them back according to that id. The same fields therefore hold different
 * types for each id, and a constructor's field assignments must match the casts in its case.
 */
package androidx.camera.video

import android.content.Context
import android.media.metrics.LogSessionId
import android.media.metrics.MediaMetricsManager
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.Timebase
import androidx.camera.video.internal.encoder.EncoderImpl
import androidx.lifecycle.WeakReference
import androidx.media3.common.util.Log
import androidx.media3.exoplayer.ExoPlayerImpl
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.analytics.MediaMetricsListener
import androidx.media3.exoplayer.analytics.PlayerId
import okhttp3.`Cookie$Companion`

/**
 * Runs one of three tasks, chosen by [`$r8$classId`]: applying a new surface request to a
 * [Recorder] (0), reporting an encoder error (1), or attaching a media metrics listener (2).
 */
class `Recorder$$ExternalSyntheticLambda10` : Runnable {
    @JvmField
    val `$r8$classId`: Byte

    /**
     * The main target: a Recorder, an EncoderImpl or a Context, depending on the id.
     */
    @JvmField
    val `f$0`: Any

    /**
     * The boolean argument: the GL-processing flag, whether the error code was non-zero, or
     * whether to register the listener.
     */
    @JvmField
    val `f$3`: Boolean

    /**
     * The second argument: the surface request, the error message, or the ExoPlayerImpl.
     */
    @JvmField
    val `f$1`: Any?

    @JvmField
    val `f$2`: Any?

    constructor(context: Context, registerListener: Boolean, impl: ExoPlayerImpl, playerId: PlayerId) {
        // Here the context goes to f$0, the flag to f$3, the player to f$1 and the player id to
        // f$2, matching the casts in the id 2 case of run.
        `$r8$classId` = 2
        `f$0` = context
        `f$3` = registerListener
        `f$1` = impl
        `f$2` = playerId
    }

    override fun run() {
        when (`$r8$classId`.toInt()) {
            0 -> {
                val recorder = `f$0` as Recorder
                val request = `f$1` as SurfaceRequest?
                val timebase = `f$2` as Timebase?
                val hasGlProcessing = `f$3`
                val latestSurfaceRequest: SurfaceRequest? = recorder.mLatestSurfaceRequest
                // A previous request whose surface future is not yet done is told that no surface
                // will come, so it is not left waiting once it is replaced.
                if (latestSurfaceRequest != null && !latestSurfaceRequest.mSurfaceFuture.delegate.isDone()) {
                    recorder.mLatestSurfaceRequest.willNotProvideSurface()
                }
                // The flag, request and timebase are stored before configureInternal runs, so the
                // retry task in Recorder$$ExternalSyntheticLambda1 can later reuse the same
                // request and timebase.
                recorder.mHasGlProcessing = hasGlProcessing
                recorder.mLatestSurfaceRequest = request
                recorder.mVideoSourceTimebase = timebase
                recorder.configureInternal(request, timebase, true)
            }
            // The error code was reduced to a boolean at construction, so notifyError only ever
            // receives 1 or 0; for example, a code of 3 arrives as 1.
            1 -> (`f$0` as EncoderImpl).notifyError(if (`f$3`) 1 else 0, `f$1` as String?, `f$2` as Throwable?)
            else -> {
                val context = `f$0` as Context
                val registerListener = `f$3`
                val impl = `f$1` as ExoPlayerImpl
                val playerId = `f$2` as PlayerId
                // If the service is unavailable, no listener is created and only a warning is
                // logged.
                val metricsManager = context.getSystemService("media_metrics") as MediaMetricsManager?
                val listener: MediaMetricsListener? = if (metricsManager == null) {
                    null
                } else {
                    MediaMetricsListener(context, metricsManager.createPlaybackSession())
                }
                if (listener == null) {
                    Log.w("ExoPlayerImpl", "MediaMetricsService unavailable.")
                } else {
                    // The listener is added to the analytics collector only when requested; the
                    // session id is bound in both cases.
                    if (registerListener) {
                        val analyticsCollector: DefaultAnalyticsCollector = impl.analyticsCollector
                        analyticsCollector.listeners.add(listener)
                    }
                    val sessionId: LogSessionId = listener.playbackSession.sessionId
                    // The binding happens under the PlayerId's lock. Before the new session id is
                    // written, checkState is given whether the stored id is still
                    // LOG_SESSION_ID_NONE.
                    synchronized(playerId) {
                        val logSessionIdApi31: WeakReference = playerId.logSessionIdApi31
                        `Cookie$Companion`.checkState(
                            (logSessionIdApi31.delegate as LogSessionId).equals(LogSessionId.LOG_SESSION_ID_NONE)
                        )
                        logSessionIdApi31.delegate = sessionId
                    }
                }
            }
        }
    }

    constructor(recorder: Recorder, request: SurfaceRequest?, timebase: Timebase?, hasGlProcessing: Boolean) {
        `$r8$classId` = 0
        `f$0` = recorder
        `f$1` = request
        `f$2` = timebase
        `f$3` = hasGlProcessing
    }

    constructor(impl: EncoderImpl, error: Int, message: String?, throwable: Throwable?) {
        `$r8$classId` = 1
        `f$0` = impl
        // Only zero versus non-zero is kept; the exact error value does not reach run.
        `f$3` = error != 0
        `f$1` = message
        `f$2` = throwable
    }
}
