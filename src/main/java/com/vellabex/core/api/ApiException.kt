package com.vellabex.core.api

import java.io.IOException

/**
 * HTTP error response. The message is the status followed by the server's error code, if any.
 * [maxBytes] and [retryAt] carry optional extra details of the error.
 */
class ApiException(val status: Int, val error: String?, val maxBytes: Long? = null, val retryAt: String? = null) :
    IOException("HTTP $status ${error ?: ""}".trim())
