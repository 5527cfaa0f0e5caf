package com.vellabex.app.call;

import com.vellabex.core.media.CallVideoFormat;

import org.webrtc.CapturerObserver;
import org.webrtc.VideoFrame;

/**
 * Scales captured frames down to the negotiated tier size
 * (CallVideoFormat) before handing them to the target observer. When no
 * size is set, or no smaller size applies, frames pass through untouched.
 */
public final class CallVideoPrescaler implements CapturerObserver {
    public static final int $stable = 8;
    private final CapturerObserver target;
    /**
     * Volatile so a size set from another thread is seen by the capture thread on the next frame.
     */
    private volatile CallVideoFormat.Size size;

    public CallVideoPrescaler(CapturerObserver capturerObserver) {
        this.target = capturerObserver;
    }

    public final CallVideoFormat.Size getSize() {
        return this.size;
    }

    public final void setSize(CallVideoFormat.Size size) {
        this.size = size;
    }

    @Override
    public void onFrameCaptured(VideoFrame frame) {
        VideoFrame.Buffer buffer = frame.getBuffer();
        // Read once into a local so a concurrent setSize cannot change the size partway through
        // this frame.
        CallVideoFormat.Size current = this.size;
        CallVideoFormat.Size targetSize = current != null ? CallVideoFormat.INSTANCE.prescaled(buffer.getWidth(), buffer.getHeight(), current.getWidth(), current.getHeight()) : null;
        if (targetSize == null) {
            // Unscaled frames are forwarded as-is and not released here, because the caller still
            // owns them.
            this.target.onFrameCaptured(frame);
            return;
        }
        // The crop covers the whole frame, so nothing is cut off; only the resolution changes.
        VideoFrame.Buffer scaled = buffer.cropAndScale(0, 0, buffer.getWidth(), buffer.getHeight(), targetSize.getWidth(), targetSize.getHeight());
        // Rotation and timestamp are carried over unchanged from the captured frame.
        VideoFrame out = new VideoFrame(scaled, frame.getRotation(), frame.getTimestampNs());
        try {
            this.target.onFrameCaptured(out);
        } finally {
            // The scaled copy is owned here and released after delivery.
            out.release();
        }
    }

    @Override
    public void onCapturerStarted(boolean success) {
        this.target.onCapturerStarted(success);
    }

    @Override
    public void onCapturerStopped() {
        this.target.onCapturerStopped();
    }
}
