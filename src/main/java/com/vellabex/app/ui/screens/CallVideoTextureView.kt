package com.vellabex.app.ui.screens

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import java.util.concurrent.CountDownLatch
import org.webrtc.EglBase
import org.webrtc.EglRenderer
import org.webrtc.GlRectDrawer
import org.webrtc.VideoFrame
import org.webrtc.VideoSink
import org.webrtc.VideoTrack

/**
 * Vista de vídeo de llamada sobre [TextureView] con un [EglRenderer] propio.
 *
 * Como [VideoSink] recibe los frames del track enganchado con [bind].
 */
internal class CallVideoTextureView(
    context: Context,
    eglContext: EglBase.Context
) : TextureView(context), TextureView.SurfaceTextureListener, VideoSink {

    private val renderer = EglRenderer("TruchiVideo").apply {
        init(eglContext, EglBase.CONFIG_PLAIN, GlRectDrawer())
    }
    private val main = Handler(Looper.getMainLooper())

    private var track: VideoTrack? = null
    private var frameWidth = 0
    private var frameHeight = 0

    /** Avisa del tamaño del vídeo (ancho, alto) cuando cambia. */
    var onFrameSize: ((width: Int, height: Int) -> Unit)? = null

    /**
     * Si está activo, cada frame rearma un temporizador de [STALL_MS]; si dejan de
     * llegar frames, el temporizador expira y se borra la imagen congelada.
     */
    var blankWhenStalled: Boolean = false
        set(value) {
            field = value
            main.removeCallbacks(blank)
            // Without a track the timer is not started here; the first frame arms it.
            if (value && track != null) main.postDelayed(blank, STALL_MS)
        }

    private val blank = Runnable { renderer.clearImage() }

    init {
        surfaceTextureListener = this
    }

    /** Engancha [track] (o lo suelta con null); al soltarlo se borra la imagen. */
    fun bind(track: VideoTrack?) {
        // Binding the same track again does nothing, so the sink is never added twice.
        if (track === this.track) return
        // Failures removing or adding the sink are ignored, so bind does not throw from them.
        this.track?.let { runCatching { it.removeSink(this) } }
        this.track = track
        if (track == null) {
            renderer.clearImage()
        } else {
            runCatching { track.addSink(this) }
        }
    }

    override fun onFrame(frame: VideoFrame) {
        renderer.onFrame(frame)
        if (blankWhenStalled) {
            main.removeCallbacks(blank)
            main.postDelayed(blank, STALL_MS)
        }
        val w = frame.rotatedWidth
        val h = frame.rotatedHeight
        // Only size changes are reported: 640x480 then 480x640 fires twice, repeated sizes never.
        if (w == frameWidth && h == frameHeight) return
        frameWidth = w
        frameHeight = h
        // The callback runs on the main thread with this frame's captured width and height.
        main.post { onFrameSize?.invoke(w, h) }
    }

    override fun onSurfaceTextureAvailable(st: SurfaceTexture, w: Int, h: Int) {
        renderer.createEglSurface(st)
        // Ratio is view width over height, e.g. 1080x1920 gives 0.5625; zero height is skipped to
        // avoid dividing by zero.
        if (h > 0) renderer.setLayoutAspectRatio(w.toFloat() / h)
    }

    override fun onSurfaceTextureSizeChanged(st: SurfaceTexture, w: Int, h: Int) {
        if (h > 0) renderer.setLayoutAspectRatio(w.toFloat() / h)
    }

    override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean {
        // Espera a que el hilo de render suelte la superficie EGL antes de que muera la textura.
        val released = CountDownLatch(1)
        renderer.releaseEglSurface { released.countDown() }
        // An interrupted wait is swallowed so the destroy callback still returns.
        runCatching { released.await() }
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(st: SurfaceTexture) = Unit

    /** Suelta track y renderer. */
    fun release() {
        bind(null)
        onFrameSize = null
        main.removeCallbacks(blank)
        renderer.release()
    }

    fun setMirror(mirror: Boolean) {
        renderer.setMirror(mirror)
    }

    private companion object {
        /** Tras este silencio sin frames se asume que el canal se cayó y se borra la imagen. */
        const val STALL_MS = 1500L
    }
}
