// Stand-in for WebRTC's tracks, video frames, camera capture and EGL rendering (org.webrtc),
// whose native engine cannot load on the JVM. Only the members the app calls. A track keeps its
// enabled flag and hands frames to its sinks; the stand-in camera is a device with one front and
// one back lens that captures nothing; the renderer draws nothing.
package org.webrtc

import android.content.Context
import android.graphics.SurfaceTexture
import java.util.concurrent.CopyOnWriteArrayList

abstract class MediaStreamTrack internal constructor(private val id: String) {
    enum class MediaType { MEDIA_TYPE_AUDIO, MEDIA_TYPE_VIDEO }
    @Volatile private var enabled = true
    fun id(): String = id
    abstract fun kind(): String
    fun enabled(): Boolean = enabled
    fun setEnabled(value: Boolean): Boolean { enabled = value; return true }
    open fun dispose() = Unit
}

class AudioSource internal constructor() {
    fun dispose() = Unit
}

class AudioTrack internal constructor(id: String) : MediaStreamTrack(id) {
    override fun kind() = "audio"
}

interface VideoSink {
    fun onFrame(frame: VideoFrame)
}

class VideoTrack internal constructor(id: String) : MediaStreamTrack(id), VideoSink {
    private val sinks = CopyOnWriteArrayList<VideoSink>()
    override fun kind() = "video"
    fun addSink(sink: VideoSink) { sinks.add(sink) }
    fun removeSink(sink: VideoSink) { sinks.remove(sink) }
    override fun onFrame(frame: VideoFrame) { if (enabled()) sinks.forEach { it.onFrame(frame) } }
}

class VideoFrame(val buffer: Buffer, val rotation: Int, val timestampNs: Long) {
    interface Buffer {
        val width: Int
        val height: Int
        fun cropAndScale(cropX: Int, cropY: Int, cropWidth: Int, cropHeight: Int, scaleWidth: Int, scaleHeight: Int): Buffer
        fun release() = Unit
    }
    val rotatedWidth: Int get() = if (rotation % 180 == 0) buffer.width else buffer.height
    val rotatedHeight: Int get() = if (rotation % 180 == 0) buffer.height else buffer.width
    fun release() = buffer.release()
}

interface CapturerObserver {
    fun onCapturerStarted(success: Boolean)
    fun onCapturerStopped()
    fun onFrameCaptured(frame: VideoFrame)
}

class VideoSource internal constructor() {
    /** Frames reaching the source go to the track made from it. */
    class Observer internal constructor() : CapturerObserver {
        @Volatile internal var sinks: VideoTrack? = null
        override fun onCapturerStarted(success: Boolean) = Unit
        override fun onCapturerStopped() = Unit
        override fun onFrameCaptured(frame: VideoFrame) { sinks?.onFrame(frame) }
    }
    val capturerObserver = Observer()
    var format: Triple<Int, Int, Int>? = null
        private set
    fun adaptOutputFormat(width: Int, height: Int, fps: Int) { format = Triple(width, height, fps) }
    fun dispose() = Unit
}

class SurfaceTextureHelper private constructor() {
    fun dispose() = Unit
    companion object {
        @JvmStatic fun create(threadName: String, context: EglBase.Context?): SurfaceTextureHelper = SurfaceTextureHelper()
    }
}

interface EglBase {
    interface Context
    val eglBaseContext: Context
    fun release() = Unit
    companion object {
        @JvmField val CONFIG_PLAIN = intArrayOf()
        @JvmStatic fun create(): EglBase = object : EglBase {
            override val eglBaseContext: Context = object : Context {}
        }
    }
}

class GlRectDrawer

class EglRenderer(private val name: String) : VideoSink {
    @Volatile var frames = 0
        private set
    fun init(context: EglBase.Context?, config: IntArray, drawer: GlRectDrawer) = Unit
    fun createEglSurface(texture: SurfaceTexture) = Unit
    /**
     * Runs done at once on the calling thread, whereas the library releases the surface on its
     * render thread and runs done there afterwards.
     */
    fun releaseEglSurface(done: Runnable) = done.run()
    fun setLayoutAspectRatio(ratio: Float) = Unit
    fun setMirror(mirror: Boolean) = Unit
    fun clearImage() = Unit
    fun release() = Unit
    /**
     * Only counts frames here and draws nothing, whereas the library renders each frame to its EGL
     * surface.
     */
    override fun onFrame(frame: VideoFrame) { frames++ }
}

class CameraEnumerationAndroid {
    class CaptureFormat(@JvmField val width: Int, @JvmField val height: Int, @JvmField val framerate: FramerateRange) {
        class FramerateRange(@JvmField val min: Int, @JvmField val max: Int)
    }
}

interface CameraEnumerator {
    val deviceNames: Array<String>
    fun isFrontFacing(deviceName: String): Boolean
    fun isBackFacing(deviceName: String): Boolean
    fun getSupportedFormats(deviceName: String): List<CameraEnumerationAndroid.CaptureFormat>
    fun createCapturer(deviceName: String, eventsHandler: CameraVideoCapturer.CameraEventsHandler?): CameraVideoCapturer?
}

/** The stand-in device: "1" faces front, "0" faces back, each capturing 640x480 at up to 30 fps. */
open class Camera1Enumerator(captureToTexture: Boolean = true) : CameraEnumerator {
    override val deviceNames = arrayOf("1", "0")
    override fun isFrontFacing(deviceName: String) = deviceName == "1"
    override fun isBackFacing(deviceName: String) = deviceName == "0"
    override fun getSupportedFormats(deviceName: String) =
        listOf(CameraEnumerationAndroid.CaptureFormat(640, 480, CameraEnumerationAndroid.CaptureFormat.FramerateRange(15000, 30000)))
    override fun createCapturer(deviceName: String, eventsHandler: CameraVideoCapturer.CameraEventsHandler?): CameraVideoCapturer =
        CameraVideoCapturer(this, deviceName)
}

class Camera2Enumerator(context: Context) : Camera1Enumerator() {
    companion object {
        /**
         * Always false here, so the app falls back to Camera1Enumerator's two fixed lenses,
         * whereas the library checks the device's camera2 support.
         */
        @JvmStatic fun isSupported(context: Context) = false
    }
}

class CameraVideoCapturer internal constructor(private val cameras: CameraEnumerator, @Volatile var device: String) {
    interface CameraEventsHandler
    interface CameraSwitchHandler {
        fun onCameraSwitchDone(isFront: Boolean)
        fun onCameraSwitchError(description: String?)
    }
    private var observer: CapturerObserver? = null
    @Volatile var capturing = false
        private set
    fun initialize(helper: SurfaceTextureHelper?, context: Context, observer: CapturerObserver) { this.observer = observer }
    /**
     * Only sets the flag and reports a successful start, so no frame ever reaches the observer,
     * unlike the library, which opens the camera and delivers its frames.
     */
    fun startCapture(width: Int, height: Int, fps: Int) { capturing = true; observer?.onCapturerStarted(true) }
    fun stopCapture() { if (capturing) { capturing = false; observer?.onCapturerStopped() } }
    fun changeCaptureFormat(width: Int, height: Int, fps: Int) = Unit
    /**
     * Takes the first other device name and reports the switch on the calling thread before
     * returning, whereas the library switches asynchronously on its camera thread.
     */
    fun switchCamera(handler: CameraSwitchHandler?) {
        switchCamera(handler, cameras.deviceNames.firstOrNull { it != device } ?: device)
    }
    fun switchCamera(handler: CameraSwitchHandler?, deviceName: String) {
        if (deviceName !in cameras.deviceNames) { handler?.onCameraSwitchError("no camera $deviceName"); return }
        device = deviceName
        handler?.onCameraSwitchDone(cameras.isFrontFacing(deviceName))
    }
    fun dispose() = stopCapture()
}
