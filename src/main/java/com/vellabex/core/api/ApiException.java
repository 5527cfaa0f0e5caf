/*
 * Reports an HTTP status and optional error text as an I/O failure.
 */
package com.vellabex.core.api;

import java.io.IOException;

import kotlin.text.StringsKt;

public final class ApiException extends IOException {
    private final String error;
    private final int status;

    public ApiException(int status, String error) {
        // The message is "HTTP ", the status and the error text, trimmed, so status 404 with a
        // null error reads "HTTP 404".
        super(StringsKt.trim(new StringBuilder().append("HTTP ").append(status).append(' ').append(error == null ? "" : error).toString()).toString());
        this.status = status;
        this.error = error;
    }

    public final String getError() {
        return this.error;
    }

    public final int getStatus() {
        return this.status;
    }
}
