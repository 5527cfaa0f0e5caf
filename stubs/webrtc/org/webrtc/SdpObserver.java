// Stand-in for WebRTC's SdpObserver (org.webrtc), whose native engine cannot load on the JVM:
// the callbacks of creating and setting a session description.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription description);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
