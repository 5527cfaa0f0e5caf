/*
 * Checked exception carrying one RatchetError, whose code becomes the exception message.
 */
package com.vellabex.core.ratchet;

public final class RatchetException extends Exception {
    private final RatchetError error;

    public RatchetException(RatchetError error) {
        super(error.getCode());
        this.error = error;
    }

    public final RatchetError getError() {
        return this.error;
    }
}
