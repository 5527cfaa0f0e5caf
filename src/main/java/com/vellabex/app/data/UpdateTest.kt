package com.vellabex.app.data

/**
 * Releases from a test relay: with the app pointed at another server by [ChatEngine.SERVER_PROPERTY]
 * (tests, the local start), a download under that server's address is admitted as well. Unset, as
 * in production, it admits nothing.
 */
object UpdateTest {
    fun allows(installId: String): Boolean =
        System.getProperty(ChatEngine.SERVER_PROPERTY)?.let { installId.startsWith(it.trimEnd('/') + "/") } == true
}
