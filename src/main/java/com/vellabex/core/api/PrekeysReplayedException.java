/*
 * Signals that submitted prekeys were already used and carries the next key id the caller may use.
 */
package com.vellabex.core.api;

import java.io.IOException;

public final class PrekeysReplayedException extends IOException {
    private final int nextKeyId;

    public PrekeysReplayedException(int nextKeyId) {
        super("prekeys_replayed, next usable key id is " + nextKeyId);
        this.nextKeyId = nextKeyId;
    }

    public final int getNextKeyId() {
        return this.nextKeyId;
    }
}
