/*
 * A checked exception whose message is always "identity_changed"; the affected device id travels
 * in `deviceId`.
 */
package com.vellabex.core.session;

/**
 * La identidad del dispositivo [deviceId] cambió.
 */
public final class IdentityChangedException extends Exception {
    private final String deviceId;

    public IdentityChangedException(String deviceId) {
        super("identity_changed");
        this.deviceId = deviceId;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }
}
